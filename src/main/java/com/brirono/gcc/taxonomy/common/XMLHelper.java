/*
 * Offers static XML helpers built on SAX/Xerces serialization, Castor marshalling, JAXP XSLT and
 * plain string handling. xmlReformat feeds SAX parse events straight into an indenting serializer
 * that writes to a string. The string overload of transform wraps its arguments in stream sources
 * and a string-backed result, then hands them to the Source/Result overload. That overload builds
 * a fresh Transformer on each call. mkXmlNode and getXmlValue build and read elements by text
 * search alone, without parsing.
 */
package com.brirono.gcc.taxonomy.common;

import com.brirono.gcc.taxonomy.util.UtilityObject;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.exolab.castor.xml.MarshalException;
import com.vignette.exolab.castor.xml.Marshaller;
import com.vignette.exolab.castor.xml.ValidationException;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;
import org.xml.sax.InputSource;

public class XMLHelper implements Serializable {
	private static Category logger = Category.getInstance(XMLHelper.class.getName());
	
	/**
	* Donat un text, retorna el mateix contingut amb format XML
	* (amb saltos de linea, espais per identar...)
	*/
	public static String xmlReformat(String xmlString){
		// The string is read as characters, so no byte encoding is involved before parsing.
		InputSource is = new InputSource(new StringReader(xmlString));
		try{
			org.xml.sax.XMLReader reader =org.xml.sax.helpers.XMLReaderFactory.createXMLReader
									("org.apache.xerces.parsers.SAXParser");
			// No resoldre entitats ni DTD externes
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			org.apache.xml.serialize.XMLSerializer textOutput = new org.apache.xml.serialize.XMLSerializer();
			org.apache.xml.serialize.OutputFormat ofo = new org.apache.xml.serialize.OutputFormat("Text", "UTF-8",true);
			textOutput.setOutputFormat(ofo);
			StringWriter stringWriter = new StringWriter();
			textOutput.setOutputCharStream(stringWriter);
			// The serializer is the content handler, so parsing and writing happen in one pass,
			// and the writer holds the full output only after parse returns.
			reader.setContentHandler(textOutput);
			reader.parse(is);
			return stringWriter.toString();
		}catch(Exception e){
			// Any failure, from creating the reader to malformed input, yields an empty string
			// instead of an exception.
			String enviar = new String();
			return (enviar);
		}
	}

	public static String marshalToString(Object obj) throws MarshalException, ValidationException {
		StringWriter sw = new StringWriter(); 
		// Castor writes the object's XML into the writer, and marshalling or validation errors
		// propagate to the caller.
		Marshaller.marshal(obj, sw);
		return sw.toString();
	}
	
	/*********************************************************************************************
	 * TRASNFORM PROCESS
	 *********************************************************************************************/		
	
	/**
	 * Execute Transformation.
	 * @param xml Source XML.
	 * @param xsl Source XSL.
	 * @param result Result.
	 * @param params Parameters.
	 */
	public static Result transform(Source xml, Source xsl, Result result, Map params)
			throws TransformerConfigurationException, TransformerException {
		// A new factory and Transformer are built on each call, so the compiled stylesheet is not
		// reused between transformations.
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer(xsl);
		transformer.clearParameters();
		
		if (params!=null) {
			Iterator it = params.keySet().iterator();
			while (it.hasNext()) {
				// Keys and values must be Strings, and any other type throws ClassCastException
				// here. A null map means the stylesheet runs with no parameters.
				String key = (String)it.next(); 
				String val = (String)params.get(key); 
				transformer.setParameter(key, val);
			}
		}
		transformer.transform(xml, result);
		return result;
	}

	
	/**
	 * Transforms an input XML using a XSLT file. If xslt is empty, it does not transform.
	 * @param xml XML source.
	 * @param xslt XSLT to use to transform
	 * @throws Exception In case of problems.
	 * @return Transform XML using XLST.
	 */
	public static String transform(String xml, String xslt, Map params) throws ApplicationException, TransformerConfigurationException, TransformerException {
		UtilityObject.assertNull("XML", xml);
		if (StringHelper.isEmpty(xslt)) return xml;
		
		StringWriter swout = new StringWriter();
		StreamResult sres = new StreamResult(swout);
		StringReader sr_xml = new StringReader(xml);
		Source src_xml = new StreamSource(sr_xml); 
		StringReader sr_xslt = new StringReader(xslt);
		Source src_xslt = new StreamSource(sr_xslt); 
		transform(src_xml, src_xslt, sres, params);
		// StreamResult writes into swout, so its text is complete only once transform has
		// returned.
		return swout.toString();
	}
	
	public static String mkXmlNode(String node, String value) {
		return mkXmlNode(node, value, false);
	}
	public static String mkXmlNode(String node, String value, boolean isCdata) {
		StringBuffer result = new StringBuffer();
		result.append("<").append(node).append(">");
		// A null value gives an empty element, e.g. mkXmlNode("a", null) returns "<a></a>". A
		// non-null value is inserted verbatim, so it must already be valid XML text unless CDATA
		// is chosen.
		if (value != null) result.append(isCdata ? "<![CDATA[" + value + "]]>" : value);
		result.append("</").append(node).append(">");
		return result.toString(); 
	}
	public static String getXmlValue(String xml, String nodeName) {
		return getXmlValue(xml, nodeName, 1);
	}
	
	public static String getXmlValue(String xml, String nodeName, int position) {
		String xmlValue = "";
		String startTag = "<"+nodeName+">";
		String endTag = "</"+nodeName+">";
		int startPos = -1;
		// Each pass searches from one past the previous match, so position counts occurrences from
		// 1. A position of 0 or less, or fewer matches than requested, leaves startPos negative
		// and returns "". Example: with "<a>1</a><a>2</a>" and position 2, the matches are at 0
		// and 8.
		for (int i=0; i<position; i++) {
			startPos = xml.indexOf(startTag, startPos+1);
			if (startPos<0) break;
		}
		int endPos = 0; 
		if (startPos>=0) endPos=xml.indexOf(endTag, startPos);
				
		// Continuing the example, the end tag is found at 12, so substring(11, 12) returns "2".
		// Only tags written exactly as <name>, with no attributes, match, and the first closing
		// tag after the start ends the value.
		if (startPos>=0 && endPos>1) xmlValue = xml.substring(startPos+startTag.length(), endPos);
		return xmlValue;
	}
}
