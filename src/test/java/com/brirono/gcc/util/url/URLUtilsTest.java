/*
 * Checks URLUtils: fixed portal paths read from the repository configuration, links built from a
 * request context for the send-to-a-friend, mail and language-switch pages, and the escaping done
 * by parsear. The helper pagina opens a web6b page with a portal context for that site.
 * senseContextDePortal shows what the link builders return when there is no portal context.
 */
package com.brirono.gcc.util.url;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brirono.gcc.util.WebProva;
import com.epicentric.site.Site;
import com.vignette.ext.templating.util.RequestContext;
import com.vignette.portal.website.enduser.PortalContext;

import java.net.URLEncoder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class URLUtilsTest {
    static final String CANAL = "6BC4A20000000000000000000000000000000000";
    static final String NOTICIA = "6BNOTI000000000000000000000000000000RCRD";
    static final String PAGINA = "http://www.exemple.cat/web6b/actualitat";

    @BeforeAll
    static void dades() throws Exception {
        WebProva.carregar("/webutils/repository.xml");
    }

    static RequestContext pagina(String query) throws Exception {
        // The portal context has no user, only the site web6b, which the built links take as their
        // path prefix.
        return WebProva.pagina(PAGINA, query, new PortalContext(null, new Site("web6b")));
    }

    @Test
    void urlsDelPortal() throws Exception {
        assertEquals("http://www.exemple.cat/portal/static/", URLUtils.getStaticFilesUrl());
        assertEquals("http://rss.exemple.cat/rss/", URLUtils.getRssIp());
        assertEquals("/portal/static/", URLUtils.getRelativeContext());
        assertEquals("/binaris/", URLUtils.getBinariesPath());
        assertEquals("/binaris/", URLUtils.getRelativeBinariesPath());
        assertEquals("/binaris/imatges/", URLUtils.getRelativeImagesPath());
        assertEquals("/sac/docs/", URLUtils.getSACDocsPath());

        RequestContext rc = pagina(null);
        // contentId comes from the argument, and url is the current page form-encoded in UTF-8.
        assertEquals("/web6b/enviarAmigoId?contentId=" + NOTICIA + "&url=" + URLEncoder.encode(PAGINA, "UTF-8"),
                URLUtils.getURLEnviarAmigo(rc, NOTICIA));
        assertEquals("/web6b/EnviamentMailId", URLUtils.getURLEnviamentMail(rc));
        // The channel id from the query is kept and newLang is appended.
        assertEquals("/web6b?vgnextchannel=" + CANAL + "&newLang=es_ES",
                URLUtils.linkContenidoIdioma("es_ES", pagina("vgnextchannel=" + CANAL)));
        // Existing entities are kept and "<" is escaped, while ">" is left as is; null input
        // returns null.
        assertEquals("a &amp; b &lt;i>c&lt;/i>", URLUtils.parsear("a &amp; b <i>c</i>"));
        assertNull(URLUtils.parsear(null));
    }

    @Test
    void laQueryStringVaCodificadaDinsUrl() throws Exception {
        String query = "vgnextchannel=" + CANAL + "&contentid=" + NOTICIA;
        // The one-argument overload takes contentId from the query's contentid parameter and
        // encodes the page plus its whole query into url.
        assertEquals("/web6b/enviarAmigoId?contentId=" + NOTICIA + "&url=" + URLEncoder.encode(PAGINA + "?" + query, "UTF-8"),
                URLUtils.getURLEnviarAmigo(pagina(query)));
    }

    @Test
    void laDeclaracioXmlEsTreu() {
        assertEquals("", URLUtils.parsear("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
    }

    @Test
    void senseContextDePortal() throws Exception {
        RequestContext rc = WebProva.pagina(PAGINA, "contentid=" + NOTICIA, null);
        // With no portal context, both parameters are empty and there is no site prefix, and the
        // mail link is an empty string.
        assertEquals("?contentId=&url=", URLUtils.getURLEnviarAmigo(rc));
        assertEquals("", URLUtils.getURLEnviamentMail(rc));
    }
}
