/*
 * Checks the static cache front ends that templates call. CanalsCache and SitesCache supply
 * channel data and its site. Multi-id reads are checked for order. XSL transforms run with
 * templates cached in XslCache or loaded by XSLLoader. The data is loaded once for the class, and
 * caches are emptied only where a test does so itself.
 */
package com.brirono.gcc.util.dps.cache.framework;

import static com.brirono.gcc.util.dps.DadesDps.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.presentation.componentes.utils.XSLLoader;
import com.brirono.gcc.presentation.componentes.utils.XSLTransform;
import com.brirono.gcc.presentation.componentes.utils.XSLUtils;
import com.brirono.gcc.util.dps.DadesDps;
import com.brirono.gcc.util.dps.cache.CacheFactory;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlantillesCachesTest {
    @BeforeAll
    static void data() throws Exception {
        DadesDps.load();
    }

    @Test
    void channelAndSiteDataForTemplates() throws Exception {
        ElementCanals a = CanalsCache.getElementFromCache(A);
        assertEquals("/actualitat", a.getPath());
        assertEquals("http://127.0.0.1/actualitat", a.getFixURL());
        assertEquals("1", a.getUrlType());
        assertEquals("diaria", a.getFrecuency());
        assertTrue(a.isDateOnPaths());
        assertEquals("actualitat", a.getName());
        assertEquals("portal", a.getSite().getName());
        assertEquals(HOME, a.getRootChannelId());
        // For the Noticies type, html is translated to htmlportal, while pdf comes back unchanged.
        assertEquals("htmlportal", a.solveFormatTranslation("Noticies", "html"));
        assertEquals("pdf", a.solveFormatTranslation("Noticies", "pdf"));
        assertEquals(Arrays.asList(A, B), CanalsCache.getElementFromCache(B).getParents());
        assertEquals("/", CanalsCache.getElementFromCache(HOME).getPath());
        assertSame(a, CanalsCache.getElementsFromCacheAsHashMap(Arrays.asList(A, HOME)).get(A));
        // Deleting A forces a new instance on the next read, which is why the identity check that
        // follows expects a different object.
        CanalsCache.deleteElementFromCache(A);
        assertNotSame(a, CanalsCache.getElementFromCache(A));
        assertNull(CanalsCache.getElementFromCache("curt"));
        assertEquals("portal", SitesCache.getElementFromCache(SITE).getCi().getName());
    }

    @Test
    void channelsComeInTheOrderAsked() {
        // The caches are emptied and only A is then cached, so the request mixes one cached
        // channel with two freshly built ones; the result must still follow the order of the id
        // list.
        CacheFactory.getInstance().initialize();
        CanalsCache.getElementFromCache(A);
        List<String> ids = new ArrayList<String>();
        for (Object e : CanalsCache.getElementsFromCache(Arrays.asList(B, A, HOME)))
            ids.add(((ElementCanals) e).getId());
        assertEquals(Arrays.asList(B, A, HOME), ids);
    }

    @Test
    void xslTransformsWithTheCachedTemplate() throws Exception {
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("p", "y");
        assertEquals("[y:x]", XSLUtils.transform("7", "<r>x</r>", p));
        assertEquals("[y:x]", XSLUtils.transform(XSL, "<r>x</r>", p));
        // The template is reachable by XSL_CODI as well as by XSL; with an empty parameter map,
        // the output shows - where p's value would go.
        assertEquals("[-:x]", XSLUtils.transform(XSL_CODI, "<r>x</r>", new HashMap()));
        assertNotNull(XslCache.getElementFromCache("7").getTemplate());
        // A null XML input gives a fixed comment, and the unknown id 99 gives an empty string
        // rather than an exception.
        assertEquals("<!-- XML null -->", XSLUtils.transform("7", null, p));
        assertEquals("", XSLUtils.transform("99", "<r>x</r>", p));
        XSLLoader.getInstance();
        // Two reads of the same id return one shared template object.
        assertSame(XSLLoader.getTemplate(XSL), XSLLoader.getTemplate(XSL));
        // XSLTransform takes the stylesheet as text, so a.xsl is read from the test resources as
        // UTF-8 and applied directly with p set to z.
        String xsl = new String(Files.readAllBytes(Paths.get(getClass().getResource("/dps/xsl/a.xsl").toURI())), "UTF-8");
        assertEquals("[z:x]", XSLTransform.transform("<r>x</r>", xsl, Collections.singletonMap("p", "z")));
    }
}
