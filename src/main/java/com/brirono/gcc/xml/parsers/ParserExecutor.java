package com.brirono.gcc.xml.parsers;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.brirono.gcc.xml.Tag;
import com.brirono.gcc.xml.XMLParserException;
import com.brirono.gcc.xml.config.TagModelo;

import java.net.URL;

import org.apache.log4j.Logger;
import org.jdom.Document;

/**
 * Executes the parse process.
 * 
 */
public class ParserExecutor {
	protected static final Logger _logger = LogManager.getLogger(
			ParserExecutor.class.getName());

	/**
	 * Parses the XML document passed by param.
	 * @param aURL URL address of the XML document
	 * @return instance created during parsing process
	 * @throws com.brirono.gcc.xml.XMLParserException
	 * @throws com.brirono.gcc.ConfigurationException
	 */
	public static Object process(URL aURL)
	throws XMLParserException, ConfigurationException {

        if (_logger.isDebugEnabled()) {
            _logger.debug("ParserExecutor.process("+aURL+")...");
        }
        // The model is loaded and validated first, so configuration errors surface as
        // ConfigurationException before any parsing.
        loadTagModelo();
        // Two passes: the basic parser builds the Document and picks the origin tag, then the
        // parser named by that tag's parserXML maps the Document.
        ParserIfc parser = ParserFactory.createBasicParser();
        Document docXML = (Document) parser.parsea(aURL);
        if (parser.getOriginTag() == null) return null;
        parser = ParserFactory.createParser(parser.getOriginTag());
        return parser.parsea(docXML);
    }

	/**
	 * Parses the XML document passed by param.
	 * @param  aFileName
	 *            name of the XML document to be parsed
	 * @return instance created during parsing process
	 * @throws com.brirono.gcc.xml.XMLParserException
	 * @throws com.brirono.gcc.ConfigurationException
	 */

	public static Object process(String aFileName)
		throws XMLParserException, ConfigurationException {
		if (aFileName!=null) {
	        // Only %20 is decoded, the same rule used when resolving the configuration file path.
	        aFileName = aFileName.replaceAll("%20"," ");
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("ParserExecutor.process(" + aFileName + ")...");
		}
		loadTagModelo();
		ParserIfc parser = ParserFactory.createBasicParser();
		Document docXML = (Document) parser.parsea(aFileName);
		if (parser.getOriginTag() == null) return null;
		parser = ParserFactory.createParser(parser.getOriginTag());
		return parser.parsea(docXML);

	}

	/**
	 * Parses the XML bytes array passed by param.
	 * @param  aXML
	 *            bytes array to be parsed
	 * @return instance created during parsing process
	 * @throws com.brirono.gcc.xml.XMLParserException
	 * @throws com.brirono.gcc.ConfigurationException
	 */
	public static Object process(byte[] aXML)
		throws XMLParserException, ConfigurationException {
		_logger.debug("ParserExecutor.process...");
		loadTagModelo();
		ParserIfc parserMod = ParserFactory.createBasicParser();
		Document docXML = (Document) parserMod.parsea(aXML);
		Tag originTag = parserMod.getOriginTag();
		// No origin tag matched this document's root, so null is returned instead of a mapped
		// instance.
		if (originTag == null) {
			return null;
		}
		ParserIfc parser = ParserFactory.createParser(originTag);
		return parser.parsea(docXML);
	}

	private static void loadTagModelo() throws ConfigurationException {
		// The result is discarded. The call only forces the one-time load and validation.
		TagModelo.getInstance();
	}

}
