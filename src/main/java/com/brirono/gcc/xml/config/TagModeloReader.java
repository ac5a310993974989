/*
 * Builds the tag model from an XML definition file. The static block picks the file path once:
 * first the default resource name, then the resource name configured under the GCC_CFG_XML_SAC
 * key, else a fixed path. load parses that file and turns each top-level tag element into a Tag
 * added to the model. readTag then fills each Tag from its attributes and recurses through
 * readChildren, while readParser records the optional parser element.
 */
package com.brirono.gcc.xml.config;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.util.config.Config;
import com.brirono.gcc.util.config.Loader;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.brirono.gcc.xml.Tag;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Class to read from XML the tags definitions and convert to a Tag instance.
 * 
 */

public class TagModeloReader {

	private static final String PATHCFG = "/Serveis/Vignette/gcc/config/";
	private static final String DEFAULT_CFG_XML_SAC = "gccParserXMLCfg.xml";
	private static final String GCC_CFG_XML_SAC = "GCC_CFG_XML_SAC";
	static final String TAGS = "tags";
	static final String TAG = "tag";
	static final String TAGREF = "tagref";
	static final String CHILDREN = "children";
	static final String PARSER = "parser";
	static final String CLASS = "class";
	static final String TAGDIFERENC = "tagDiferenciador";
	static final String VALIDATIONJAVA = "validationJava";
	static final String NAME = "name";
	static final String MULTIPLE = "multiple";
	static final String PARENTSETTER = "parentSetter";
	static final String PARSERXML = "parserXML";
    static final String METHOD = "method";
	public static String _path = null;
	private static final Logger _logger =
		LogManager.getLogger(TagModeloReader.class);


	static {
		// The default resource wins whenever it is found, so the configured name is only consulted
		// when it is missing.
		URL url = Loader.getResource(DEFAULT_CFG_XML_SAC);

		if (url == null) {
				url = Loader.getResource(Config.get(GCC_CFG_XML_SAC));
		}

		if (url != null) {

			String filename = url.getFile();

			if (filename != null) {
				// URL.getFile keeps percent-encoding, and only spaces are decoded here, so
				// "/my%20dir/gccParserXMLCfg.xml" becomes "/my dir/gccParserXMLCfg.xml".
				filename = filename.replaceAll("%20", " ");
			}
			else {
				filename= PATHCFG + DEFAULT_CFG_XML_SAC;
			}
			_path = filename;

		}
		else {
			_path = PATHCFG + DEFAULT_CFG_XML_SAC;
		}

	}
	

	/**
	 * Parses the XML TAG definition and call recursively to convert all tags in
	 * Tag instances.
	 * 
	 * @param aTagModeloInstance Instance to add the Tag elements
	 * @throws ConfigurationException if the definition file can't be read or parsed
	 */
	public static void load(TagModelo aTagModeloInstance) throws ConfigurationException {
		try {
			_logger.info("=> INI ConfParserXML.load...");
			TagModeloReader readerXML = new TagModeloReader();
			// false turns off DTD validation, so the file only has to be well-formed.
			SAXBuilder builder = new SAXBuilder(false);
			File file = null;
			try {
				file = new File(_path);
			} catch(Throwable t) {
				_path = PATHCFG + DEFAULT_CFG_XML_SAC;
				file = new File(_path);
			}
			Document docXML = builder.build(file);
			// Only direct tag children of the root become origin tags; nested tag elements are
			// reached through readChildren.
			List xmlListTags = docXML.getRootElement().getChildren(TAG);
			readerXML.readOriginTags(xmlListTags, aTagModeloInstance);
			_logger.info("<= END ConfParserXML.load.");
		}
		catch (Throwable t) {
			// The error is logged and passed on, so getInstance keeps no empty or partly filled model.
			_logger.error("ConfParserXML.read( "+_path+")", t);
			throw new ConfigurationException("ConfParserXML.read( "+_path+")", t);
		}
	}


	private void readOriginTags(List aXMLListTags, TagModelo aTagModelo) {
		Iterator iterator = aXMLListTags.iterator();
		Element element = null;
		Tag tag = null;
		while (iterator.hasNext()) {
			element = (Element) iterator.next();
			tag = new Tag();
			tag.setParserXML(element.getAttributeValue(PARSERXML));
			// The tag joins the model before its attributes are read, so the model holds it even
			// while readTag is still filling it.
			aTagModelo.addOriginTag(tag);
			readTag(element, tag);
		}
	}

	private void readTag(Element aElementTag, Tag aTag) {
		aTag.setName(aElementTag.getAttributeValue(NAME));
		aTag.setClassName(aElementTag.getAttributeValue(CLASS));
		aTag.setParentSetter(aElementTag.getAttributeValue(PARENTSETTER));
		aTag.setMultiple(aElementTag.getAttributeValue(MULTIPLE));
		aTag.setTagDiferenciador(
			aElementTag.getAttributeValue(TAGDIFERENC));
		aTag.setValidationJava(
			aElementTag.getAttributeValue(VALIDATIONJAVA));
		// Children are read before the parser element, so nested definitions are complete when
		// readParser runs.
		readChildren(aElementTag.getChild(CHILDREN), aTag);
		readParser(aElementTag.getChild(PARSER), aTag);
	}

	/**
	 * aElementTag is the optional children element; when it is absent the tag keeps no children.
	 */
	private void readChildren(Element aElementTag, Tag aTag) {
		if (aElementTag == null)
			return;

		// Get child tags defined within element CHILDREN
		List xmlChildren = aElementTag.getChildren(TAG);
		Iterator iterator = xmlChildren.iterator();
		Element element = null;
		Tag tag = null;
		while (iterator.hasNext()) {
			element = (Element) iterator.next();
			tag = new Tag();
			// The child is attached to aTag before its own definition is read, so its nested
			// children and references are read with that link already in place.
			aTag.addChildTag(tag);
			readTag(element, tag);
		}

		// Get children referenced through TAGREF elements
		if (aElementTag.getChild(TAGREF)!=null){
			Tag origin = aTag.getOriginTag();
			xmlChildren = aElementTag.getChildren(TAGREF);
			iterator = xmlChildren.iterator();
			while (iterator.hasNext()) {
				element = (Element) iterator.next();
				// References are looked up by name from aTag's origin tag, and the result is
				// shared rather than copied.
				tag = origin.findChildTag(element.getAttributeValue(NAME));
				aTag.addChildTag(tag);
			}
		}
	}

	private void readParser(Element aElementTag, Tag aTag) {
		if (aElementTag == null)
			return;

		aTag.setParserClass(aElementTag.getAttributeValue(CLASS));
		aTag.setParserMethod(aElementTag.getAttributeValue(METHOD));
	}

	

}
