/*
 * Creates parsers by loading a class by name and calling its no-argument constructor. Any failure
 * is logged and gives null. The Tag variant takes the class name from the tag's parserXML
 * attribute and binds the tag to the new parser.
 */
package com.brirono.gcc.xml.parsers;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.brirono.gcc.xml.Tag;
import com.brirono.gcc.xml.parsers.sac.BasicSACParserXML;

import org.apache.log4j.Logger;

/**
 * Factory to create new instances of ParserIfc implementors.
 * 
 */

public class ParserFactory {

	private static final Logger _logger = LogManager.getLogger(ParserFactory.class);
	

	public static ParserIfc createBasicParser() {
		return createParser(BasicSACParserXML.class.getName());
	}
	
	private static ParserIfc createParser(String aParserClass) {
		try {
			return (ParserIfc) Class.forName(aParserClass).newInstance();
		} catch (Throwable t) {
			_logger.error("ParserFactory.createParser( )", t);
		}
		return null;
	}

	public static ParserIfc createParser(Tag aTag) {
		ParserIfc parser = createParser(aTag.getParserXML());
		if (parser != null) {
			parser.setOriginTag(aTag);
		}
		return parser;
	}
}
