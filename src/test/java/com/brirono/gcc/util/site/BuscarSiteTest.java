/*
 * Checks the site lookup helpers against the shared web repository data: site name to id, id to
 * site object, and request context to the current site's id and display name, including the values
 * returned when nothing matches.
 */
package com.brirono.gcc.util.site;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brirono.gcc.util.WebProva;
import com.vignette.ext.templating.util.RequestContext;

import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BuscarSiteTest {
    static final String SITE = "6B51TE0000000000000000000000000000000000";

    @BeforeAll
    static void dades() throws Exception {
        WebProva.carregar("/webutils/repository.xml");
    }

    @Test
    void siteDeLaPagina() throws Exception {
        assertEquals(SITE, BuscarSite.devuelveSiteIDVCM("web6b"));
        assertEquals("web6b", BuscarSite.buscaSiteVCM(SITE).getName());
        RequestContext rc = WebProva.pagina("http://www.exemple.cat/web6b/inici", null, null);
        assertEquals(SITE, BuscarSite.getCurrentSite(rc));
        // The display name depends on the context locale: the default gives "Web de prova", while
        // en_GB falls back to the site name "web6b".
        assertEquals("Web de prova", BuscarSite.getCurrentSiteName(rc));
        rc.setLocale(new Locale("en", "GB"));
        assertEquals("web6b", BuscarSite.getCurrentSiteName(rc));
    }

    @Test
    void siteQueNoExisteix() throws Exception {
        // A missing site yields "" from the id lookups but null from buscaSiteVCM.
        assertEquals("", BuscarSite.devuelveSiteIDVCM("cap"));
        assertNull(BuscarSite.buscaSiteVCM("6B51TE9000000000000000000000000000000000"));
        assertEquals("", BuscarSite.getCurrentSite(WebProva.pagina("http://altre.exemple.cat/", null, null)));
    }
}
