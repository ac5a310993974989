/*
 * Checks the string builders of XMLUtils for elements, attributes, CDATA sections and closing
 * tags, the escaping done by parsear, and the removal of the XML declaration and DOCTYPE.
 */
package com.brirono.gcc.util.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class XMLUtilsTest {

    @Test
    void etiquetesICapcaleres() {
        // The raw Hashtable is reused; the later put replaces the id value.
        Hashtable attrs = new Hashtable();
        attrs.put("id", "n1");
        assertEquals("<titol>a &amp; b</titol>", XMLUtils.printTag("titol", "a & b"));
        // Null content gives a self-closing tag written with a space before "/>".
        assertEquals("<titol id=\"n1\" />", XMLUtils.printTag("titol", attrs, null));
        assertEquals("<cos id=\"n1\"><![CDATA[x<y]]></cos>", XMLUtils.printCDATATag("cos", attrs, "x<y"));
        assertEquals("<cos id=\"n1\">", XMLUtils.openTag("cos", attrs, false));
        attrs.put("id", "a \"b\" & c");
        // Attribute values escape both double quotes and "&".
        assertEquals("<cos id=\"a &quot;b&quot; &amp; c\">", XMLUtils.openTag("cos", attrs, false));
        assertEquals("</cos>", XMLUtils.closeTag("cos"));
        // Existing entities and CDATA markers survive, while "<" is escaped both outside and
        // inside the CDATA section.
        assertEquals("&amp; &lt;b>x&lt;/b><![CDATA[ &lt;i>y&lt;/i>]]>", XMLUtils.parsear("&amp; <b>x</b><![CDATA[ <i>y</i>]]>"));
        assertEquals("", XMLUtils.parsear("<?xml version=\"1.0\"?>"));
        assertEquals("<a/>", XMLUtils.quitarCabeceraXML("<?xml version=\"1.0\"?><a/>"));
        assertEquals("<a/>", XMLUtils.quitarDoctype("<!DOCTYPE a SYSTEM \"a.dtd\"><a/>"));
    }
}
