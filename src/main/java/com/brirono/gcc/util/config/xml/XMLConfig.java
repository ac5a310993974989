package com.brirono.gcc.util.config.xml;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * Keeps only the last document read; each readDocument call replaces or clears it.
 */
public class XMLConfig {
    private static Logger _logger = LogManager.getLogger (XMLConfig.class);

    private Document _docXML    = null;

    /**
     * Null until a read succeeds, and null again after any failed read.
     */
    public Document getDocumentXML () {
        return _docXML;
    }
    
        /**
         * Read the XML document. On failure the document is left as null.
         *
         * @param    aURL            Localitzacio del fitxer de configuracio.
         */
        public void readDocument (URL aURL) {
        _logger.debug ("-> BasicSACParserXML.readDocument("+aURL+").");
        try {

            // Creamos el "builder" para contruir el document
            SAXBuilder builder = new SAXBuilder (false);
            // External entities are not resolved
            builder.setFeature ("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
            Document docXML = builder.build(aURL);

            this._docXML    = docXML;
        }
        catch (Throwable e) {
            // Any failure, including a JVM error, is logged and swallowed, so callers learn of it
            // only by getDocumentXML returning null.
            _logger.error ("Error reading a URL: " + aURL, e);
            _docXML    = null;
        }
    }
    
        /**
         * Read the XML document. On failure the document is left as null.
         *
         * @param    aXML            XML a tractar
         */
        public void readDocument (byte[] aXML) {
        _logger.debug ("-> BasicSACParserXML.readDocument...");
        try {

            // Creamos el "builder" para contruir el document
            SAXBuilder builder = new SAXBuilder (false);
            // External entities are not resolved
            builder.setFeature ("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
            // A null array fails here and is handled like a parse error, leaving the document
            // null.
            InputStream inputS = new ByteArrayInputStream (aXML);
            Document docXML = builder.build (inputS);

            this._docXML   = docXML;
        }
        catch (Throwable   e) {
            _logger.error ("Error reading a XML ...", e);
            _docXML   = null;
        }
    }

    
    /**
        * Read the XML document.
        *
        * @param    aFile            Localitzacio del fitxer de configuracio.
        * @throws   ConfigurationException  if the document cannot be read.
        */
    public void readDocument (String aFile) throws ConfigurationException {
        if (_logger.isDebugEnabled()){
            _logger.debug ("-> BasicSACParserXML.readDocument("+aFile+").");
        }        
        try {
            // Creamos el "builder" para contruir el document
            SAXBuilder builder  = new SAXBuilder (false);
            // External entities are not resolved
            builder.setFeature ("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
            // A relative path resolves against the process working directory.
            Document   docXML   = builder.build (new File(aFile));

            this._docXML  = docXML;
        }
        catch (Throwable   e) {
          // Unlike the URL and byte overloads, this one clears the document and also rethrows, so
          // callers must handle ConfigurationException.
          _docXML   = null;
          
          if (_logger.isDebugEnabled()){        
            _logger.error ("Error reading a XML document: " + aFile, e);
          }
          throw new ConfigurationException ("XMLConfig.readDocument", e);
        }
    }
}
