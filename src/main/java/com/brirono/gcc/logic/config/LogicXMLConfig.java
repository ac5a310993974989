/*
 * Builds a LogicDefinicio from an XML document read from a file path or from bytes. Both public
 * parsea overloads load through XMLConfig and share the private Document overload. That overload
 * takes the root's logic child, copies its class attribute, then adds one parameter for each param
 * child. Errors are logged and rethrown: a ConfigurationException from the file form passes
 * through unchanged, and any other Throwable becomes a SystemException.
 */
package com.brirono.gcc.logic.config;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.SystemException;
import com.brirono.gcc.util.config.xml.XMLConfig;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * 
 *         Classe encarregada d'obtenir la configuració de la logica.
 */
public final class LogicXMLConfig {

    private static Logger _logger              = LogManager.getLogger(LogicXMLConfig.class);
    private static String LOGIC                = "logic";
    private static String CLASS                = "class";
    private static String PARAM                = "param";
    private static String VALUE                = "value";
    private static String NAME                 = "name";

    public LogicXMLConfig() {
        super();
    }

    /**
     * Obté la configuració de logica indicada pel valor del XML existent a
     * aFile.
     * 
     * @param aFile
     *            Ruta del XML de configuracio de logica
     * @return LogicDefinicio
     */
    public static LogicDefinicio parsea(String aFile) throws ConfigurationException, SystemException {
        try {
            XMLConfig xmlCfg = new XMLConfig();
            xmlCfg.readDocument(aFile);
            Document docXML = xmlCfg.getDocumentXML();
            return parsea(docXML);
        } catch (ConfigurationException ce) {

            _logger.error("LogicXMLConfig.parsea(" + aFile + ")", ce);
            throw ce;
        } catch (Throwable t) {
            _logger.error("LogicXMLConfig.parsea(" + aFile + ")", t);
            throw new SystemException("LogicXMLConfig.parsea(" + aFile + ")",
                    t);
        }
    }

    /**
     * Obté la configuració de logica del XML aXML
     * 
     * @param aXML
     *            el XML (als bytes)
     * @return LogicDefinicio
     */
    public static LogicDefinicio parsea(byte[] aXML) throws SystemException {
        try {
            XMLConfig xmlCfg = new XMLConfig();
            xmlCfg.readDocument(aXML);
            Document docXML = xmlCfg.getDocumentXML();
            return parsea(docXML);
        } catch (Throwable e) {
            _logger.error("LogicXMLConfig.parsea()", e);
            throw new SystemException("LogicXMLConfig.parsea()", e);
        }
    }

    private static LogicDefinicio parsea(Document docXML) {
        LogicDefinicio objCfg = new LogicDefinicio();
        Element element = docXML.getRootElement();
        // JDOM getChild returns only the first logic child, and null if there is none, which makes
        // the next line throw.
        element = element.getChild(LOGIC);

        // read attributes
        String clase = element.getAttributeValue(CLASS);
        // A missing class attribute stores a null class rather than failing.
        objCfg.setClase(clase);

        // read elements
        readParams(element, objCfg);

        return objCfg;
    }

    private static void readParams(Element aElement, LogicDefinicio aObjCfg) {
        List list = aElement.getChildren(PARAM);
        Iterator iter = list.iterator();
        Element element = null;

        while (iter.hasNext()) {
            element = (Element) iter.next();
            readParam(element, aObjCfg);
        }
    }

    private static void readParam(Element aElement, LogicDefinicio aObjCfg) {

        // A missing attribute gives null. A repeated name overwrites the earlier value in
        // LogicDefinicio's HashMap, and getParam later turns a null value into an empty string.
        String name = aElement.getAttributeValue(NAME);
        String value = aElement.getAttributeValue(VALUE);

        aObjCfg.addParam(name, value);
    }
    
}
