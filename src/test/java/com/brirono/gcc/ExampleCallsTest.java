/*
 * Checks the template helpers against the repository file example-calls.xml: channel lookup from
 * the cache, channel and content names, links, a label and an XSL transform. The @BeforeAll method
 * builds one page request for channel PREMSA in Catalan, and every test shares its RequestContext.
 * The @AfterAll method clears the property and resets the Repository again.
 */
package com.brirono.gcc;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.presentation.componentes.utils.XSLUtils;
import com.brirono.gcc.util.content.ContentUtils;
import com.brirono.gcc.util.dps.cache.framework.CanalsCache;
import com.brirono.gcc.util.dps.cache.framework.ElementCanals;
import com.brirono.gcc.util.links.GestorLinks;
import com.brirono.gcc.util.multidioma.GestorEtiquetas;
import com.vignette.as.client.javabean.Repository;
import com.vignette.ext.templating.util.PageUtil;
import com.vignette.ext.templating.util.RequestContext;
import com.vignette.standin.PageRequest;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.jsp.PageContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The README example's calls, as a template makes them for a page of channel "premsa". */
class ExampleCallsTest {
    static final String SITE = "http://127.0.0.1/web";
    static final String PREMSA = "f4b2000000000000000000000000000000PREMSA";
    static final String SERVEIS = "f4b300000000000000000000000000000SERVEIS";
    static final String NOTICIA = "f4d100000000000000000000000000000000RCRD";
    static final String XSL = "f4e100000000000000000000000000000000RCRD";
    static RequestContext rc;

    @BeforeAll
    static void page() {
        // The property is set before Repository.reset() and is undone together with another reset
        // in done(), so this file's data is scoped to this class.
        System.setProperty("vignette.repository", "src/test/resources/example/example-calls.xml");
        Repository.reset();
        PageContext page = PageRequest.pageContext(SITE + "/premsa?vgnextchannel=" + PREMSA, new Locale("ca", "ES"));
        // The label test expects the Catalan text, and that language comes from this idioma
        // attribute of "ca_ES".
        page.getRequest().setAttribute("idioma", "ca_ES");
        rc = PageUtil.getCurrentRequestContext(page);
    }

    @AfterAll
    static void done() {
        System.clearProperty("vignette.repository");
        Repository.reset();
    }

    @Test
    void channelFromTheCacheAndNames() throws Exception {
        ElementCanals canal = CanalsCache.getElementFromCache(PREMSA);
        // The cached channel's path is "/home/premsa", while its fixed URL is the site address
        // plus "/premsa".
        assertEquals("/home/premsa", canal.getPath());
        assertEquals(SITE + "/premsa", canal.getFixURL());
        assertEquals("premsa", canal.getName());
        assertEquals("Sala de premsa", ContentUtils.obtenerNombreCanal(PREMSA, "ca_ES"));
        assertEquals("Nou horari", ContentUtils.obtenerNombreContenido(rc, NOTICIA));
    }

    @Test
    void linksToAChannelAndToAContent() {
        // checkLink: the channel's Canals record has no url of its own, so the link is the channel's
        assertEquals(SITE + "?vgnextoid=" + SERVEIS + "&vgnextchannel=" + SERVEIS,
                GestorLinks.linkToCanal(SERVEIS, null, rc, new Hashtable<String, String>(), true));
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("p", "2");
        // The expected content link carries vgnextoid and vgnextchannel for PREMSA, then
        // vgnextfmt=fitxa and contentid, and the extra parameter p=2 comes last.
        assertEquals(SITE + "?vgnextoid=" + PREMSA + "&vgnextchannel=" + PREMSA + "&vgnextfmt=fitxa&contentid=" + NOTICIA + "&p=2",
                GestorLinks.linkToContenidoVCM(NOTICIA, PREMSA, "fitxa", rc, params));
    }

    @Test
    void labelInTheSiteLanguageAndXslTransform() throws Exception {
        assertEquals("Aquest enlla\u00e7 s'obrir\u00e0 en una nova finestra", GestorEtiquetas.getEtiqueta(rc, "comu.popups.titulo", "-"));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nivell", "3");
        // The parameter nivell=3 is expected to appear in the output as the class value n3.
        assertEquals("<h2 class=\"n3\">Nou horari</h2>", XSLUtils.transform(XSL, "<doc><titol>Nou horari</titol></doc>", params));
    }

    @Test
    void unknownIdsGiveNothing() throws Exception {
        // This id is absent from the repository. The cache is expected to give null, and each
        // helper an empty string rather than an exception, including linkToCanal with a null
        // parameter table.
        String none = "f4ff00000000000000000000000000000000NONE";
        assertNull(CanalsCache.getElementFromCache(none));
        assertEquals("", ContentUtils.obtenerNombreCanal(none, "ca_ES"));
        assertEquals("", ContentUtils.obtenerNombreContenido(rc, none));
        assertEquals("", GestorLinks.linkToCanal(none, null, rc, null, true));
        assertEquals("", XSLUtils.transform(none, "<doc/>", new HashMap<String, String>()));
    }
}
