/*
 * Static helpers that build tag strings and reshape XML text. printTag and printCDATATag wrap a
 * value between an openTag start tag and a matching end tag, or give a self-closing tag for null.
 * parsear escapes ampersands and angle brackets but keeps CDATA openings, and quitarCabeceraXML
 * and quitarDoctype cut out the header or the doctype.
 */
package com.brirono.gcc.util.xml;

import com.vignette.util.HTMLEncoder;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLUtils {


    /**
     * For example, a null value gives <note />; any other value's toString goes unescaped into one
     * CDATA section.
     */
    public static String printCDATATag(String tag, Hashtable attrs, Object value) {
        return value != null ? new StringBuffer().
                append(openTag(tag, attrs, false)).
                append(CDATAStart).
                append(value.toString()).
                append(CDATAEnd).
                append(ENDTAG).
                append(tag).
                append(RBRACKET).
                toString() :
            openTag(tag, attrs, true);
    }

    public static String printTag(String tag, Object value) {
        return printTag(tag, null, value);
    }


    /**
     * attrs may be null. The value is escaped with HTMLEncoder.encodeXML.
     */
    public static String printTag(String tag, Hashtable attrs, Object value) {
        return value != null ? new StringBuffer().
                append(openTag(tag, attrs, false)).
                append(HTMLEncoder.encodeXML(value.toString())).
                append(ENDTAG).
                append(tag).
                append(RBRACKET).
                toString() :
            openTag(tag, attrs, true);
    }


    public static String closeTag(String tag) {
        return new StringBuffer().
                append(ENDTAG).
                append(tag).
                append(RBRACKET).
                toString(); 
    }
    
    /**
     * Attributes come out in Hashtable iteration order, and their values are XML-escaped. With
     * close set to true, the tag is written as `<a x="1" />`.
     */
    public static String openTag(String tag, Hashtable attrs, boolean close) {
        StringBuffer buffer = new StringBuffer(LBRACKET).append(tag);
        if (attrs != null && !attrs.isEmpty()) {
            for (Iterator i = attrs.entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                buffer.append(' ');
                buffer.append(entry.getKey());
                buffer.append('=').append('"').append(HTMLEncoder.encodeXML(entry.getValue().toString())).append('"');
            }
        }
        if (close) buffer.append(" /");
        buffer.append(RBRACKET);
        return buffer.toString();
    }

    
    private static final String CDATAStart = "<![CDATA[";
    private static final String CDATAEnd = "]]>";
    private static final String LBRACKET = "<";
    private static final String RBRACKET = ">";
    private static final String SLASH = "/";
    private static final String ENDTAG = LBRACKET + SLASH;

    
    private static final Pattern AMPERSAND = Pattern.compile("&");
    private static final Pattern DOBLE_AMPERSAND = Pattern.compile("amp;amp;");
    /**
     * The lazy .*? stops at the first >, and without DOTALL it cannot cross a line break.
     */
    private static final Pattern XML_DECLARATION = Pattern.compile("<\\?xml.*?>");
    private static final Pattern OPEN_TAG = Pattern.compile("<");
    private static final Pattern OPEN_TAG_CDATA = Pattern.compile("&lt;!\\[CDATA\\[");
    
    
    /**
     * Null gives null. Ampersands are escaped first so the &lt; produced later is not turned into
     * &amp;lt;.
     */
    public static String parsear(String s) {
        if (s == null) {
            return null;
        }

        String s2 = AMPERSAND.matcher(s).replaceAll("&amp;");
        // This undoes double escaping of entities that were already escaped. For example, "&amp;"
        // first becomes "&amp;amp;" and then returns to "&amp;".
        s2 = DOBLE_AMPERSAND.matcher(s2).replaceAll("amp;");
        
        Matcher matcher = XML_DECLARATION.matcher(s2);
        // matches needs the whole string to be one declaration, which then yields ""; a
        // declaration followed by more text is escaped like the rest.
        if (matcher.matches()) {
            return matcher.replaceAll("");
        }
        
        // CDATA openings are turned back into markup afterwards; ]]> needs no restore because > is
        // never escaped. Text inside the section keeps its &lt; escapes.
        s2 = OPEN_TAG.matcher(s2).replaceAll("&lt;");
        s2 = OPEN_TAG_CDATA.matcher(s2).replaceAll("<![CDATA[");
            
        return s2;
    }
    
    
    /**
     * For example, "<?xml version="1.0"?><a/>" gives "<a/>".
     */
    public static String quitarCabeceraXML(String xml) {
        if (xml == null) {
            return null;
        }

        if (xml.startsWith("<?")) {
            return xml.substring(xml.indexOf("?>") + 2);
        }
        
        return xml;
    }
    
    
    /**
     * Cuts from the first <!DOCTYPE through the next >, e.g. "<!DOCTYPE a><a/>" gives "<a/>".
     */
    public static String quitarDoctype(String xml) {
        if (xml == null) {
            return null;
        }
        
        int initDoctype = xml.indexOf("<!DOCTYPE");
        if (initDoctype != -1) {
            return xml.substring(0, initDoctype) + xml.substring(xml.indexOf(">", initDoctype) + 1);
        }
        
        return xml;
    }
    
    /**
     * This prints "Prova Usuari&lt;/strong><![CDATA[ &lt;i>Letters in italic&lt;/i>]]>".
     */
    public static void main(String[] args) {
        String xml = "Prova Usuari</strong>" + "<![CDATA[ <i>Letters in italic</i>]]>";
        
        System.out.println(parsear(xml));
    }
}
