/*
 * Turns an XML mapping document into an ORMappingDefinicio. The two public parsea overloads read a
 * file path or a byte array through XMLConfig and pass the resulting JDOM document to the private
 * parsea. That method checks the root element's class attribute, works out the class XML tag, and
 * then calls the read helpers. The helpers copy the detall and departament columns and the tables,
 * conditions, attributes and ordersBy sections into a new definition. Failures are logged and
 * rethrown as SystemException, except that the file overload passes ConfigurationException through
 * unchanged.
 */
package com.brirono.gcc.ormapping.config;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.SystemException;
import com.brirono.gcc.util.config.xml.XMLConfig;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class ORMappingXMLConfig
{
    private static Logger _logger    = LogManager.getLogger (ORMappingXMLConfig.class);

    /**
     * Element and attribute names looked up in the mapping document; JDOM matches them
     * case-sensitively.
     */
    private static String CLASS      = "class";
    private static String TABLES     = "tables";
    private static String CONDITIONS = "conditions";
    private static String ATTRIBUTES = "attributes";
    private static String NAME       = "name";
    private static String TAGXML     = "tagxml";
    private static String COLUMN     = "column";
    private static String ORDERSBY   = "ordersBy";
    private static String TYPE       = "type";
    private static String HIDDEN     = "hidden";

    /**
     * Placed in an attribute's tag slot when its type is hidden, so that
     * ORMappingDefinicio.getAtributNamesNotHidden can filter the attribute out.
     */
    public static String  INTERNAL_TAG = "internal_tagxml_hidden";
    
    public static String DETALL = "detall";
    public static String DEPARTAMENT = "departament";
    
    /**
     * Reads the document from the file path aFile and parses it. A ConfigurationException is
     * logged and rethrown as is, while any other Throwable is logged and wrapped in a new
     * SystemException.
     */
    public static ORMappingDefinicio parsea (String aFile )
        throws ConfigurationException, SystemException
    {
        ORMappingDefinicio objCfg = null;
        XMLConfig xmlCfg;
        Document docXML;

        try
        {
            xmlCfg = new XMLConfig ();
            xmlCfg.readDocument (aFile);
            docXML = xmlCfg.getDocumentXML ();
            objCfg = parsea (docXML);
        }
        catch (ConfigurationException ce)
        {
            _logger.error ("ORMappingXMLConfig.parsea("+aFile+")",ce);
            throw ce;
        }
        catch (Throwable t)
        {
            _logger.error ("ORMappingXMLConfig.parsea("+aFile+")",t);
            throw new SystemException("ORMappingXMLConfig.parsea("+aFile+")", t);
        }

        return objCfg;
    }

    /**
     * Works like the file overload but reads from bytes, and it wraps every Throwable,
     * ConfigurationException included, in a SystemException.
     */
    public static ORMappingDefinicio parsea (byte[] aXML ) throws SystemException
    {
        _logger.debug("ORMappingXMLConfig : parsea1 => BEGIN ");
        ORMappingDefinicio objCfg = null;
        XMLConfig xmlCfg;
        Document docXML;

        try
        {
            xmlCfg = new XMLConfig ();
            _logger.debug("ORMappingXMLConfig : ORMappingDefinicio => leyendo document ");
            xmlCfg.readDocument (aXML);
            docXML = xmlCfg.getDocumentXML ();
            objCfg = parsea (docXML);
        }
        catch (Throwable e)
        {
            _logger.error ("ORMappingXMLConfig.parsea()", e);
            throw new SystemException("ORMappingXMLConfig.parsea()", e);
        }
        return objCfg;
    }
    /**
     * Requires a non-empty class attribute on the root element that names a class which can be
     * loaded; otherwise it throws a SystemException before reading any section.
     */
    private static ORMappingDefinicio parsea (Document docXML ) throws SystemException
    {
        _logger.debug("ORMappingXMLConfig : parsea2 => BEGIN ");

        ORMappingDefinicio objCfg = new ORMappingDefinicio ();
        String clase, tagXMLClase;
        Element element;

        element = docXML.getRootElement ();
        clase = element.getAttributeValue (CLASS);

        if (clase == null || clase.length () == 0)
        {
            throw new SystemException ("ORMappingXMLConfig.parsea(): No se ha definido una clase Java en el atributo '" + CLASS + "'.");
        }
        else
        {
            try
            {
                // Loads the class only to confirm that it exists; the Class object is discarded,
                // and any loading or initialization failure becomes a SystemException with the
                // cause attached.
                Class.forName (clase);
            }
            catch (Throwable t)
            {
                throw new SystemException ("ORMappingXMLConfig.parsea(): Clase Java incorrecta definida en el atributo '" + CLASS + "'.", t);
            }
            tagXMLClase = element.getAttributeValue (TAGXML );
    
            if(_logger.isDebugEnabled()) {
                _logger.debug("ORMappingXMLConfig : parsea2 => valor de clase "+clase);
            }
    
            // When tagxml is absent or empty, the simple class name is used. For pkg.sub.Factura,
            // lastIndexOf returns 7 and the substring from 8 gives Factura; a name with no dot
            // gives -1, so the whole name is kept.
            if (tagXMLClase == null || tagXMLClase.length () == 0)
            {
                tagXMLClase = clase.substring (clase.lastIndexOf (".") + 1, clase.length ());
                if(_logger.isDebugEnabled()) {
                    _logger.debug("ORMappingXMLConfig : parsea2 => valor de tagXMLClase "+tagXMLClase);
                }
            }
    
            objCfg.setClase (clase);
            objCfg.setTagXMLClase (tagXMLClase);
            // Each helper writes a separate part of the definition, and an absent section just
            // leaves that part empty.
            readDetall (element, objCfg);
            readDepartament (element, objCfg);            
            readTables (element, objCfg );
            readCondicions (element, objCfg);
            readAtributs (element, objCfg);
            readOrdersBy (element, objCfg);
            return objCfg;
        }
    }

    /**
     * Takes the column attribute of the first detall child as an identifier column; if that
     * attribute is missing, null is stored as the identifier.
     */
    private static void readDetall (Element aElement, ORMappingDefinicio aObjCfg )
    {
        Element element;
        element = aElement.getChild (DETALL );
        if(element != null) {
            String valor = element.getAttributeValue(COLUMN);
            if(_logger.isDebugEnabled()) {
                _logger.debug("ORMappingXMLConfig : readDetall => valor la columna "+valor);
            }
            aObjCfg.addIdentificador (valor );
        }
    }
    
    /**
     * Works like readDetall, but reads the first departament child and fills the department list.
     */
    private static void readDepartament (Element aElement, ORMappingDefinicio aObjCfg )
    {
        Element element;
        element = aElement.getChild (DEPARTAMENT );
        if(element != null) {
            String valor = element.getAttributeValue(COLUMN);
            if(_logger.isDebugEnabled()) {
                _logger.debug("ORMappingXMLConfig : readDepartament => valor la columna "+valor);
            }
            aObjCfg.addDepartament (valor );
        }
    }
    
    /**
     * Adds the untrimmed text of every child of the first tables element, whatever the child's
     * name; addTabla drops repeated names.
     */
    private static void readTables (Element aElement, ORMappingDefinicio aObjCfg )
    {
        Element element;

        element = aElement.getChild (TABLES );

        if (element != null)
        {
            List list = element.getChildren ();
            Iterator iter = list.iterator ();
            String valor = null;

            while (iter.hasNext ())
            {
                element = (Element) iter.next ();
                valor = element.getText ();
                aObjCfg.addTabla (valor);
            }
        }
    }

    /**
     * Works like readTables for the conditions section, so each condition string is kept exactly
     * as written, whitespace included.
     */
    private static void readCondicions (Element aElement, ORMappingDefinicio aObjCfg )
    {
        Element element;
        element = aElement.getChild (CONDITIONS);

        if (element != null)
        {
            List list = element.getChildren ();
            Iterator iter = list.iterator ();
            String valor = null;
            while (iter.hasNext ())
            {
                element = (Element) iter.next ();
                valor = element.getText ();
                aObjCfg.addCondicio (valor);
            }
        }
    }

    /**
     * Hands each child of the attributes element, whatever its name, to readAtribut.
     */
    private static void readAtributs (Element aElement, ORMappingDefinicio aObjCfg )
    {
        Element element;
        element = aElement.getChild (ATTRIBUTES );

        if (element != null)
        {
            List list = element.getChildren ();
            Iterator iter = list.iterator ();

            while (iter.hasNext ())
            {
                element = (Element) iter.next ();
                readAtribut (element, aObjCfg );
            }
        }
    }

    /**
     * Reads name, tagxml, column and type from one attribute element; a later element with the
     * same name replaces the earlier entry.
     */
    private static void readAtribut (Element aElement, ORMappingDefinicio aObjCfg )
    {
        String name;
        String tagxml;
        String column;
        String type;

        name = aElement.getAttributeValue (NAME );
        tagxml = aElement.getAttributeValue (TAGXML );
        column = aElement.getAttributeValue (COLUMN );
        type = aElement.getAttributeValue (TYPE );

        // A missing tagxml falls back to the attribute name, so <a name="nom" column="NOM"/> maps
        // to tag nom and column NOM. An empty tagxml is kept as the empty string, unlike the
        // class-level default.
        if (tagxml == null)
            tagxml = name;
        
        // Only a type exactly equal to hidden replaces the tag with INTERNAL_TAG, and the tagxml
        // value is then ignored.
        if(type != null && type.equals(HIDDEN)) {
            aObjCfg.addAtribut (name, INTERNAL_TAG, column );
        }
        else {
            aObjCfg.addAtribut (name, tagxml, column );
        }
    }

    private static void readOrdersBy (Element aElement, ORMappingDefinicio aObjCfg )
    {
        Element element;
        element = aElement.getChild (ORDERSBY );

        if (element != null)
        {
            List list = element.getChildren ();
            Iterator iter = list.iterator ();

            while (iter.hasNext ())
            {
                element = (Element) iter.next ();
                readOrderBy (element, aObjCfg );
            }
        }
    }

    /**
     * The type attribute picks the direction through addOrderBy: type="DESC" sorts descending, and
     * a missing or other type sorts ascending. The column is the trimmed text, so <order
     * type="DESC"> fecha </order> adds fecha to the descending list.
     */
    private static void readOrderBy (Element aElement, ORMappingDefinicio aObjCfg )
    {
        String tipo;
        String column;

        tipo = aElement.getAttributeValue(TYPE);
        column = aElement.getTextTrim();
        aObjCfg.addOrderBy (tipo, column);
    }
}
