/*
 * Tests VCMUtilities on strings and XML, content lookup by primary key through the host query, and
 * PagingList ordering. DadesDps.load() puts the shared data in place first, and the ids XSL, N1
 * and N3 come from DadesDps by static import.
 */
package com.brirono.gcc.presentation.componentes.utils;

import static com.brirono.gcc.util.dps.DadesDps.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.util.dps.DadesDps;
import com.vignette.as.client.common.ContentInstanceDBQuery;
import com.vignette.as.client.common.ref.ContentTypeRef;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.QueryManager;
import com.vignette.ext.templating.util.ContentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class PresentationUtilsTest {
    @BeforeAll
    static void data() throws Exception {
        DadesDps.load();
    }

    @Test
    void vcmUtilitiesBuildTagsHighlightAndEscape() {
        assertEquals("<a>1</a>", VCMUtilities.createTag("a", "1"));
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("a", "1");
        m.put("b", "2");
        // Splits on commas and then on =, trimming spaces. A key with no = maps to "", and an
        // empty trailing item is dropped.
        assertEquals(m, VCMUtilities.paramTokenizer("a = 1, b=2"));
        m.put("c", "");
        assertEquals(m, VCMUtilities.paramTokenizer("a = 1, b=2,c, "));
        // Each space-separated word is wrapped wherever it occurs, even inside another word, as
        // with clas in clases.
        assertEquals("la <span class=\"r\">casa</span> de las <span class=\"r\">clas</span>es",
                VCMUtilities.insertaClass("la casa de las clases", "casa clas", "r"));
        // Regex metacharacters in the words (+, parentheses, $) are matched literally, and the
        // order of the words does not matter.
        assertEquals("<span class=\"r\">1+1</span> es <span class=\"r\">(2$)</span>", VCMUtilities.insertaClass("1+1 es (2$)", "(2$) 1+1", "r"));
        // insertSpan returns a DOM document, so the < in the text stays plain text and reads back
        // unchanged.
        assertEquals("si a < b la casa", VCMUtilities.insertSpan("si a < b la casa", "casa", "r").getDocumentElement().getTextContent());
        assertEquals("la <span class=\"r\">casa</span> blanca", VCMUtilities.insertaClass("la casa blanca", "casa", "r"));
        // The root Etiquetado has three children: the text "la ", the span, and the text "
        // blanca".
        Element root = VCMUtilities.insertSpan("la casa blanca", "casa", "r").getDocumentElement();
        assertEquals("Etiquetado", root.getNodeName());
        assertEquals(3, root.getChildNodes().getLength());
        Element span = (Element) root.getChildNodes().item(1);
        assertEquals("r", span.getAttribute("class"));
        assertEquals("casa", span.getTextContent());
        assertEquals(" blanca", root.getLastChild().getNodeValue());
        String s = "a.b[c]&d^e?";
        // A backslash goes before each of . [ ] & ^ ?, and revertirExprRegulares restores the
        // exact input.
        assertEquals("a\\.b\\[c\\]\\&d\\^e\\?", VCMUtilities.escaparExprRegulares(s));
        assertEquals(s, VCMUtilities.revertirExprRegulares(VCMUtilities.escaparExprRegulares(s)));
        String h = "<a href='x'>\"\\&</a>";
        // Quote and backslash become numeric entities, beside named entities for the rest, and
        // revertirCadenaHTML restores the input.
        assertEquals("&lt;a href=&#039;x&#039;&gt;&quot;&#092;&amp;&lt;/a&gt;", VCMUtilities.escaparCadena(h));
        assertEquals(h, VCMUtilities.revertirCadenaHTML(VCMUtilities.escaparCadena(h)));
        assertEquals("<r>t</r>", VCMUtilities.removeXMLDeclaration("<?xml version=\"1.0\"?><r>t</r>"));
        // limpiaTagXML drops both the declaration and the tags, leaving only the text. withoutHTML
        // does the same with HTML tags.
        assertEquals("t", VCMUtilities.limpiaTagXML("<?xml version=\"1.0\"?><r>t</r>"));
        assertEquals("ab", VCMUtilities.withoutHTML("<p>a<b>b</b></p>"));
    }

    @Test
    void contentInstancesByPkThroughTheHostQuery() throws Exception {
        // Key 7 of type formesPresentacio is expected to be the XSL content. A lookup with the
        // ContentType object returns the same instance, and key 99 gives null.
        ManagedObject mo = VCMUtilities.getContentInstanceByPk("7", "formesPresentacio");
        assertEquals(XSL, mo.getContentManagementId().getId());
        ContentType t = (ContentType) ContentUtil.getObjectTypeByName("formesPresentacio");
        assertSame(mo, VCMUtilities.getContentInstanceListByPk("7", t));
        assertNull(VCMUtilities.getContentInstanceByPk("99", "formesPresentacio"));
    }

    @Test
    void pagingListPutsTheListInTheGivenOrderAndDropsAbsentIds() throws Exception {
        // The keys give positions: N3 at 1, an absent id at 2, and N1 at 3. The absent id is
        // dropped, which leaves N3 then N1 and a size of 2.
        TreeMap<Integer, String> order = new TreeMap<Integer, String>();
        order.put(3, N1);
        order.put(1, N3);
        order.put(2, "I5ABSENT00000000000000000000000000000RCRD");
        PagingList pl = new PagingList(QueryManager.execute(new ContentInstanceDBQuery(new ContentTypeRef("Noticies"))), order);
        List<String> ids = new ArrayList<String>();
        for (Object o : pl.asList())
            ids.add(((ManagedObject) o).getContentManagementId().getId());
        assertEquals(Arrays.asList(N3, N1), ids);
        assertEquals(2, pl.size());
    }
}
