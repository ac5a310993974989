package com.brirono.gcc.xml.parsers;

import com.brirono.gcc.xml.Tag;
import com.brirono.gcc.xml.XMLParserException;

import java.net.URL;

import org.jdom.Document;

/**
 * Base interface contract for all class parsers.
 * 
 */
public interface ParserIfc {

    /**
     * Adapts the created instance to document mapping.
     * @param  aURL    URL address of the XML document
     * @return         instance mapped
     * @throws         XMLParserException
     */
    public Object parsea(URL aURL) throws XMLParserException;

    /**
     * Adapts the created instance to document mapping.
     * @param  aXML    bytes of the XML document
     * @return         instance mapped
     * @throws         XMLParserException
     */
    public Object parsea(byte[] aXML) throws XMLParserException;

    /**
     * Adapts the created instance to document mapping.
     * @param aFileName  name of the XML file
     * @return         instance mapped
     * @throws         XMLParserException
     */
    public Object parsea(String aFileName) throws XMLParserException;

    /**
     * Adapts the created instance to document mapping.
     * @param  aDocXML jdom document to map object
     * @return         instance mapped
     * @throws         XMLParserException
     */
    public Object parsea(Document aDocXML) throws XMLParserException;

    /**
     * Obtain the Origin tag associated with this document
     * @return Tag instance
     */
    public Tag getOriginTag();

    /**
     * Assign an Origin Tag to run parser
     * @param aTag the origin tag to add
     */
    public void setOriginTag(Tag aTag);

}
