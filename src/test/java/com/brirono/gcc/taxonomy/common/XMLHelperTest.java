package com.brirono.gcc.taxonomy.common;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.taxonomy.util.UtilityObject;
import com.brirono.gcc.taxonomy.util.VMCExtErrorCode;
import com.vignette.as.client.exception.ApplicationException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLHelperTest {

    @Test
    void xml() throws Exception {
        assertEquals("<NAME>x</NAME>", XMLHelper.mkXmlNode("NAME", "x"));
        assertEquals("<PATH><![CDATA[/A&B]]></PATH><DESC></DESC>", XMLHelper.mkXmlNode("PATH", "/A&B", true) + XMLHelper.mkXmlNode("DESC", null, false));
        String xml = "<b>x</b><b>y</b>";
        assertEquals("x", XMLHelper.getXmlValue(xml, "b"));
        assertEquals("y", XMLHelper.getXmlValue(xml, "b", 2));
        assertEquals("x", XMLHelper.getXmlValue(" " + xml, "b"));
        assertEquals("", XMLHelper.getXmlValue(xml, "c"));
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<a>\n    <b>x</b>\n</a>\n", XMLHelper.xmlReformat("<a><b>x</b></a>"));
        assertEquals("", XMLHelper.xmlReformat("<a>"));
        String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:param name='p'/>"
                + "<xsl:output method='text'/><xsl:template match='/'><xsl:value-of select='$p'/>:<xsl:value-of select='a/b'/></xsl:template></xsl:stylesheet>";
        assertEquals("hola:x", XMLHelper.transform("<a><b>x</b></a>", xsl, Map.of("p", "hola")));
        assertEquals("<a/>", XMLHelper.transform("<a/>", "", null));
        String m = XMLHelper.marshalToString(new NameValuePair("q", "v"));
        assertTrue(m.contains("<name-value-pair>") && m.contains("<name>q</name>") && m.contains("<value>v</value>"), m);
    }

    @Test
    void utilitats(@TempDir Path dir) throws Exception {
        File png = dir.resolve("a.png").toFile();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        assertEquals(Map.of("height", 2, "width", 3), new UtilityObject().getImageSize(png.getPath()));
        assertEquals("{1, 2}<br/><i>int</i>", UtilityObject.toStringValue(new int[] {1, 2}));
        assertArrayEquals(new String[] {"a", "b"}, UtilityObject.splitPath("/a//b/"));
        assertEquals("d", UtilityObject.setDefaultOnNull("x", "", "d"));
        UtilityObject.debugToFile(this, dir.resolve("d.log").toString(), "hola");
        assertTrue(Files.readString(dir.resolve("d.log")).endsWith("]" + getClass().getName() + ": hola\r\n"));
        ApplicationException e = assertThrows(ApplicationException.class, () -> UtilityObject.assertNull("nom", ""));
        assertSame(VMCExtErrorCode.ERR_ASSERTION, e.getErrorCode());
        assertTrue(e.getMessage().contains("The string nom is not allowed"), e.getMessage());
        assertEquals("Error 25 (java.io.IOException)", VMCExtErrorCode.IO_EXCEPTION.toString());
    }

    @Test
    void inspectGetter() {
        String html = Toolbox.inspectGetter(new NameValuePair("q", "a b"));
        assertTrue(html.startsWith("<table cellspacing=1 cellpadding=1 border=1><tr><td colspan=\"2\" class=\"vign-formText\"><i><span class=\"vign-formElementLabelRequired\">"
                + NameValuePair.class.getName()), html);
        assertTrue(html.contains("<tr><td class=\"vign-formText\">getValueUrlEncoded</td><td class=\"vign-formText\">a+b<br/><i>java.lang.String</i></td></tr>"), html);
        assertThrows(IllegalStateException.class, () -> Toolbox.inspectGetter(null));
    }
}
