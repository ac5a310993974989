/*
 * Maps a JDOM document onto Java objects by walking a Tag tree alongside the element tree, using
 * reflection. readXML starts from the root element and the origin tag, which must be set with
 * setOriginTag before parsing because this override does not run the base readXML. readInstance
 * either turns a leaf element's text into a value or creates the tag's class and fills it from
 * child elements. Physical tags match child elements by name, while logical tags group several
 * child tags into one object. Each built child is handed to its parent through the setter the tag
 * names.
 */
package com.brirono.gcc.xml.parsers.sac;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.brirono.gcc.xml.Tag;
import com.brirono.gcc.xml.XMLParserException;
import com.brirono.gcc.xml.parsers.ParserIfc;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;


public class SACParserXML extends BasicSACParserXML implements ParserIfc {

	private static final Logger _logger = LogManager.getLogger(SACParserXML.class);


	
	protected Object readXML(Document docXML) throws XMLParserException {
		Tag originTag = getOriginTag();
		if (_logger.isDebugEnabled()) _logger.debug("SACParserXML.readXML:" + originTag.toString());
		
		Element element = docXML.getRootElement();
		Object objectXML = readInstance(element, originTag);
		return objectXML;		
	}
	
	private Object readInstance(Element aElement, Tag aTag) throws XMLParserException {
		// A tag without children is a leaf: its element yields a value rather than a new object.
		if (!aTag.hasChildren()) {			 				
			return readValue(aElement, aTag);
		}

		Object aParentObject = createInstance(aTag.getClassName());

		Vector tagsChildren = aTag.getChildren();
		// With an empty child list the Element itself goes to the parent setter, whose parameter
		// must be exactly the Element's runtime class.
		if (tagsChildren.size() == 0) {
			assignValue(aParentObject, aElement, aTag);
		} else {
			Iterator iterator = tagsChildren.iterator();
			Tag tag = null;
			while (iterator.hasNext()) {
				tag = (Tag)iterator.next();
				// Physical tags read child elements of the same name; logical tags are resolved by
				// readLogicTag against this same element.
				if (!tag.isLogic()) {
					if (tag.isMultiple()) {
						// Every child element with this name becomes its own object and is
						// assigned in turn; for a single tag, getChild gives the first match or
						// null, and readFisicTag skips null.
						readFisicTag(aParentObject, aElement.getChildren(tag.getName()), tag);
					} else {
						readFisicTag(aParentObject, aElement.getChild(tag.getName()), tag);
					}
				} else {
					readLogicTag(aParentObject, aElement, tag);
				}
			}
		}

		return aParentObject;
	}

	private void readLogicTag(Object aParentObject, Element aElement, Tag aTag) throws XMLParserException {
		
		List children = null;
		Element elem = null;
		Object obj = null;
		
		// For a multiple logical tag, the count of groups is the count of child elements named
		// like its first child tag. Example: three <a> and three <b> under this element, with
		// child tags a and b, give three instances, each built from the i-th a and the i-th b.
		if (aTag.isMultiple() && !aElement.getChildren().isEmpty()) {
			
			children = aTag.getChildren();

			List list = aElement.getChildren(((Tag)children.get(0)).getName());
			
			int sizeMultiple = list.size();
			int sizeChildren = children.size();
			Tag tagChild = null;
			if (sizeMultiple > 0) {
				for (int i = 0; i < sizeMultiple; i++) {
					Object object = createInstance(aTag.getClassName());
					for (int j = 0; j < sizeChildren; j++) {
						tagChild = (Tag)children.get(j);
						readFisicTag(object, (Element)aElement.getChildren(tagChild.getName()).get(i), tagChild);
					}
					assignInstance(aParentObject, object, aTag);								
				}
			}
		} else {
			// A single logical tag reads the child element carrying the tag's own name as a nested
			// object; if it is absent nothing is assigned.
			elem = aElement.getChild(aTag.getName());
			if (elem != null) {
				obj = readInstance(elem, aTag);

				assignInstance(aParentObject, obj, aTag);					
			}
		}
	}

	private void readFisicTag(Object aParentObject, Element aElement, Tag aTag) throws XMLParserException {
		Object obj = null;		

		if (aElement != null) {
			obj = readInstance(aElement, aTag);
			assignInstance(aParentObject, obj, aTag);					
		}		
	}
		
	private void readFisicTag(Object aParentObject, List aList, Tag aTag) throws XMLParserException {
		
		List list = null;
		Element elem = null;
		Object obj = null;		
		
		if (aList != null && aList.size() > 0) {
			for (Iterator iterList = aList.iterator(); iterList.hasNext();) {
				elem = (Element)iterList.next();
				
				obj = readInstance(elem, aTag);
				assignInstance(aParentObject, obj, aTag);
			}
		}		
	}
		
	private Object readValue(Element aElement, Tag aTag) throws XMLParserException {		
		String valor = aElement.getText();		

		Method method = null;
		Object oValor = null;
		try {
			// Without a parser class the raw text is used as a String.
			if (!aTag.hasParserClass()) {
				oValor = (Object)valor;
			} else {
				// A new parser object is created for each value with its no-arg constructor, and
				// the named method must take one String parameter; for example, a method parsing
				// "12" to an Integer makes the value an Integer.
				Class parserClass = Class.forName(aTag.getParserClass());
				Object parser = parserClass.newInstance();
				method = parserClass.getMethod(aTag.getParserMethod(), new Class[] {valor.getClass()});
				oValor = method.invoke(parser, new Object[] {valor});				
			}
			return oValor;
		} catch (Throwable t) {
			throw new XMLParserException(t);
		}		
	}

	private void assignValue(Object aParentObject, Object aValue, Tag aTag) throws XMLParserException {
		String setterMethod = aTag.getParentSetter();
		Method method = null;

		try {
			// getMethod matches the parameter type exactly, so the setter must declare the value's
			// runtime class, not a supertype.
			method = aParentObject.getClass().getMethod(setterMethod, new Class[] {aValue.getClass()});			
			aParentObject = method.invoke(aParentObject, new Object[] {aValue});			
		} catch (Throwable t) {
			throw new XMLParserException(t);
		}		
	}

	private void assignInstance(Object aParentObject, Object aObject, Tag aTag) throws XMLParserException {
		// A null child is dropped, so the parent setter is never called with null.
		if (aObject == null) return;
		
		String setterMethod = aTag.getParentSetter();
		Method method = null;
		
		try {
			// Lookup first uses the object's exact runtime class; a setter declared with a
			// supertype or interface other than Object is not found by either lookup.
			method = aParentObject.getClass().getMethod(setterMethod, new Class[] {aObject.getClass()});			
			method.invoke(aParentObject, new Object[] {aObject});			
		} catch (java.lang.NoSuchMethodException e) {
			// Falls back to a setter that takes Object
			try {
				method = aParentObject.getClass().getMethod(setterMethod, new Class[] {Object.class});			
				method.invoke(aParentObject, new Object[] {aObject});							
			} catch (Throwable t) {
				throw new XMLParserException(t);
			}			
		} catch (Throwable t) {
			throw new XMLParserException(t);
		}		
	}
		
	private Object createInstance(String aClassName) throws XMLParserException {
		try {
			// The class must be loadable and have an accessible no-arg constructor; any failure is
			// wrapped as XMLParserException.
			return Class.forName(aClassName).newInstance();
		} catch (Throwable e) {
			throw new XMLParserException(e);
		}		
	}
}
