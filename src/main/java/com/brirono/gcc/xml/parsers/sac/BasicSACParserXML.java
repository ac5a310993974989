/*
 * Builds a JDOM Document from a URL, a byte array or a file path, then hands it to readXML. Each
 * input goes through a non-validating SAXBuilder with external entity and external DTD loading
 * turned off. Every parsea overload ends in parsea(Document), which stores the document in _docXML
 * before calling readXML, so getDocumentXML returns the document of the latest parse. The base
 * readXML asks TagModelo for the first Tag of the document, keeps it as the origin tag and returns
 * the Document itself; subclasses override readXML to map the document instead.
 */
package com.brirono.gcc.xml.parsers.sac;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.brirono.gcc.xml.Tag;
import com.brirono.gcc.xml.XMLParserException;
import com.brirono.gcc.xml.config.TagModelo;
import com.brirono.gcc.xml.parsers.ParserIfc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;

public class BasicSACParserXML implements ParserIfc {
	
	private static final Logger _logger = LogManager.getLogger(BasicSACParserXML.class);
	private Document _docXML = null;
	private Tag _originTag = null;


	public Object parsea(URL aURL) throws XMLParserException {
		return parsea(readDocument(aURL));
	}

	public Object parsea(byte[] aXML) throws XMLParserException {
		return parsea(readDocument(aXML));
	}

	public Object parsea(String aFile) throws XMLParserException {
		return parsea(readDocument(aFile));
	}		

	public Object parsea(Document aDocXML) throws XMLParserException {
		_docXML = aDocXML;
		return readXML(_docXML);
	}
		
	public Document getDocumentXML() {
		return _docXML;
	}
	
	// Keeps the parser from resolving external entities and external DTDs.
	private static void disableExternalEntities(SAXBuilder builder) {
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}
		
	protected Document readDocument(URL aURL) throws XMLParserException {
		if (_logger.isDebugEnabled()) _logger.debug("-> BasicSACParserXML.readDocument("+aURL+").");
		try {
			// The false argument makes the builder non-validating, so a DOCTYPE does not trigger
			// DTD validation.
			SAXBuilder builder = new SAXBuilder(false);
			disableExternalEntities(builder);

			Document docXML = builder.build(aURL);
			if (docXML == null) {
				// This throw happens inside the try, so the catch below logs it and wraps it
				// again; callers only see the generic "Error reading a URL." cause.
				throw new XMLParserException(new Throwable("Error reading a URL: El Document XML resultante es nulo ("+ aURL.toString() + ")."));
			}
			
			return docXML;
		} catch (Throwable t) {
			_logger.error("Error reading a URL: " + aURL, t);
			throw new XMLParserException(new Throwable("Error reading a URL.", t));
		}
	}

	protected Document readDocument(byte[] aXML) throws XMLParserException {
		if (_logger.isDebugEnabled()) _logger.debug("-> BasicSACParserXML.readDocument...");
		try {
			SAXBuilder builder = new SAXBuilder(false);
			disableExternalEntities(builder);
			
			// Wraps the whole array in memory; an empty array reaches build and fails there,
			// ending in the catch below.
			InputStream inputS = new ByteArrayInputStream(aXML);

			Document docXML = builder.build(inputS);
			if (docXML == null) {
				// Like the URL case, this exception is caught by the surrounding catch and
				// rewrapped.
				throw new XMLParserException(new Throwable("Error reading a XML: El Document XML resultante es nulo (" + new String(aXML) + ")."));
			}			
			
			return docXML;			
		} catch (Throwable t) {
			_logger.error("Error reading a XML.", t);
			throw new XMLParserException(new Throwable("Error reading a XML.", t));
		}
	}

	protected Document readDocument(String aFile) throws XMLParserException {
		if (_logger.isDebugEnabled()) _logger.debug("-> BasicSACParserXML.readDocument("+aFile+").");
		try {
			SAXBuilder builder = new SAXBuilder(false);			
			disableExternalEntities(builder);
			
			// Unlike the other overloads, there is no null check here, and any failure is wrapped
			// directly instead of in a new Throwable with a message.
			Document docXML = builder.build(new File(aFile));
			return docXML;				
		} catch (Throwable t) {
			_logger.error("Error reading a XML document: " + aFile, t);
			throw new XMLParserException(t);
		}
	}

	/**
	 * The Document is returned unchanged; the only effect is recording the origin tag, which
	 * replaces any tag set earlier by setOriginTag.
	 */
	protected Object readXML(Document docXML) throws XMLParserException {
		try {
			Tag tag =  TagModelo.getInstance().getFirstTag(docXML);
			setOriginTag(tag);
				
			return docXML;
		} catch (Throwable t) {
			// Errors from TagModelo, including a failure to find a tag, are wrapped as
			// XMLParserException.
			throw new XMLParserException(t);
		}
	}

	public void setOriginTag(Tag aOriginTag) {
		_originTag = aOriginTag;
	}
	
	public Tag getOriginTag() {
		return _originTag;
	}
}
