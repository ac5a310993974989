package com.brirono.gcc.util.dps.cache;

import com.brirono.gcc.util.dps.ReflectionUtils;
import com.brirono.gcc.util.dps.ResourceBundleUtils;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.beans.IntrospectionException;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Reader class for cached elements configuration.
 */
public class ConfiguratorReader {

	private static final Logger _logger = LogManager.getLogger(ConfiguratorReader.class);
    
    String header;
    String namesProperty;
    String classProperty;
	String delimiterToken;
	String namesSeparatorToken;
    Class requiredSuperClass;

	/**
	 * Default header
	 */
	public static final String DEFAULT_HEADER = "";
    /**
     * Default required super class for elements
     */
    public static final Class DEFAULT_REQUIRED_SUPER_CLASS = Object.class;
    /**
     * Default class property name
     */
    public static final String DEFAULT_CLASS_PROPERTY = "class";
    /**
     * Default elements names property name
     */
    public static final String DEFAULT_NAMES_PROPERTY = "names";
    /**
     * Default delimiter token for properties names
     */
    public static final String  DEFAULT_DELIMITER_TOKEN="."; 
    /**
     * Default token which separates the names of elements
     */
    public static final String DEFAULT_NAMES_SEPARATOR_TOKEN=",";


	/**
     * Setter for the required super class
     * @param requiredSuperClass required super class
     */
    public void setRequiredSuperClass(Class requiredSuperClass) {
        this.requiredSuperClass = requiredSuperClass;
    }

	/**
	 * Setter for the header
	 * @param header header
	 */
    public void setHeader(String header) {
        this.header = header;
    }

	/**
	 * Setter for the class property name
	 * @param classProperty class propety name
	 */
    public void setClassProperty(String classProperty) {
        this.classProperty = classProperty;
    }

	/**
	 * Setter for the names property name
	 * @param namesProperty names property name
	 */
    public void setNamesProperty(String namesProperty) {
        this.namesProperty = namesProperty;
    }

	/**
	 * Setter for the delimiter character
	 * @param delimiterToken delimiter character
	 */
	public void setDelimiterToken(String delimiterToken){this.delimiterToken = delimiterToken;}

	/**
	 * Setter for the names separator character
	 * @param namesSeparatorToken names separator character
	 */
	public void setNamesSeparatorToken(String namesSeparatorToken){this.namesSeparatorToken = namesSeparatorToken;}

	/**
	 * Getter for the required super class
	 * @return required super class
	 */
	public Class getRequiredSuperClass() {
		return requiredSuperClass;
	}

	/**
	 * Header getter
	 * @return header
	 */
	public String getHeader() {
		return header;
	}

	/**
	 * Names property getter
	 * @return names property
	 */
	String getNamesProperty() {
		return namesProperty;
	}

	/**
	 * Class property getter
	 * @return class property
	 */
	public String getClassProperty() {
		return classProperty;
	}

	/**
	 * Delimiter character getter
	 * @return delimiter character
	 */
	public String getDelimiterToken() {
		return delimiterToken;
	}

	/**
	 * Names separator character getter
	 * @return names separator character
	 */
	public String getNamesSeparatorToken() {
		return namesSeparatorToken;
	}


	/**
	 * Default constructor
	 */
	public ConfiguratorReader(){
		setClassProperty(DEFAULT_CLASS_PROPERTY);
		setNamesProperty(DEFAULT_NAMES_PROPERTY);
		setDelimiterToken(DEFAULT_DELIMITER_TOKEN);
		setNamesSeparatorToken(DEFAULT_NAMES_SEPARATOR_TOKEN);
		setRequiredSuperClass(DEFAULT_REQUIRED_SUPER_CLASS);
		setHeader(DEFAULT_HEADER);
	}


	/**
	 * Process the configuration elements defined in the given property bundle
	 * @param props property bundle
	 * @return vector with the processed elements
	 */
	Vector processConfiguration(PropertyResourceBundle props) {

		// With the defaults this reads ".names"; with header "cache" it reads "cache.names".
		String names = ResourceBundleUtils.readProperty(props, getNamesPropertyName());
		Vector elements = new Vector();

		// When the names property is not found, readProperty's null gives an empty vector, not an
		// error.
		if(names!=null) {
			StringTokenizer st = new StringTokenizer(names,getNamesSeparatorToken());
			
			// StringTokenizer skips empty tokens, so "a,,b" yields only two elements.
			while (st.hasMoreTokens()){

				// Trimming lets the list be written as "a, b" and still give the names "a" and
				// "b".
				String elementName = st.nextToken().trim();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Processing element : "+elementName);
				}

				Object element = processElement(props, elementName);

				// The result is added without a null check, so the vector keeps one entry per
				// name, in list order.
				elements.add(element);
			}
		}

		return elements;
	}


	/**
	 * create and configure an element 
	 * @param props properties bundle
	 * @param elementName element simple name (without header)
	 * @return created element
	 */
	private Object processElement(PropertyResourceBundle props, String elementName) {

		Object element;

		// create the element
		element = createElement(props, elementName);

		// configure element
		configureElement(props, element, elementName);

		return element;
	}


	/**
	 * create element instance
	 * @param props properties bundle
	 * @param elementName element simple name (without header)
	 * @return created element
	 */
	private Object createElement(PropertyResourceBundle props, String elementName) {
		Object element;

		// get the class name for the element 
		String className = ResourceBundleUtils.readProperty(props, getClassProperty(elementName));

		if (_logger.isDebugEnabled()) {
			_logger.debug("Creating element : "+elementName+" with class '"+className+"'."); 
		}

		// create an instance of the class
		element = ReflectionUtils.getInstance(className, getRequiredSuperClass());

		return element;
	}

	/**
	 * configure the given element
	 * @param props properties bundle
	 * @param element element to be configured
	 * @param elementName element simple name (without header)
	 */
	private void configureElement(PropertyResourceBundle props, Object element, String elementName) {

		// A null element has nothing to configure; it is still added to the result by
		// processConfiguration.
		if (element==null){
			return;
		}

		Vector exclusions = new Vector();
		// Only the bare class property name is passed as the exclusion, not the full prefixed key.
		exclusions.add(getClassProperty());

		// read values form the props file
		Hashtable properties = ResourceBundleUtils.getProperties(props, getPropertiesHeader(elementName), exclusions);

		if (_logger.isDebugEnabled()) {
			_logger.debug("Configuring element : "+elementName+" with properties'"+properties+"'."); 
		}

		// set properties
		try {
			ReflectionUtils.setProperties(element, properties);
		} catch (IntrospectionException ie) {
			// The failure is logged and not rethrown, so the element is still returned and added
			// to the result.
			_logger.error("Error setting properties for element '"+elementName+"'.", ie);
		}	
	}

	/**
	 * Get the properties header for the given element name
	 * @param elementName element simple name
	 * @return  properties header for the element
	 */
	private String getPropertiesHeader(String elementName) {
		// Header "cache" and element "users" give the prefix "cache.users.", with a trailing
		// delimiter before the property name.
		return getHeader()+ getDelimiterToken()+elementName+getDelimiterToken();
	}

	/**
	 * Get the names property name
	 * @return property name
	 */
	String getNamesPropertyName() {
		return getHeader()+getDelimiterToken()+getNamesProperty();
	}

	/**
	 * Get the class property name
	 * @return property name
	 */
	String getClassProperty(String elementName) {
		// Header "cache" and element "users" give "cache.users.class"; with the default empty
		// header, ".users.class".
		return getHeader()+getDelimiterToken()+elementName+getDelimiterToken()+getClassProperty();
	}
}
