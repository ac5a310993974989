/*
 * Tests GestorLinks, which builds portal URLs and anchor tags for channels, content records,
 * sites, content types and links described in XML. Request contexts come from Peticio over the
 * links test data, loaded once before all tests. Most expected URLs come from link(), which writes
 * the shape the code produces: vgnextoid and vgnextchannel both set to the channel, then an
 * optional vgnextfmt, then any extra parameters. Content links depend on the record: some resolve
 * to a stored external URL or file path, others to a channel page carrying contentid.
 */
package com.brirono.gcc.util.links;

import static com.brirono.gcc.util.links.Peticio.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.util.multidioma.GestorEtiquetas;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.ext.templating.util.RequestContext;
import com.vignette.portal.website.enduser.PortalContext;
import java.util.Hashtable;
import java.util.Locale;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GestorLinksTest {
    /**
     * Ids are built by Peticio.rcrd; EXT is the URL that ENL1, BAN and BUT all resolve to, with
     * its raw & separators.
     */
    static final String NOT2 = rcrd("NOT2"), ENL1 = rcrd("ENL1"), EXT = "http://ext.test/a?x=1&y=2";
    /**
     * A typed null, so that calls can pass no parameter table without making the choice between
     * the Hashtable and String overloads ambiguous.
     */
    static final Hashtable<String, String> CAP = null;

    @BeforeAll
    static void dades() {
        carrega();
    }

    /**
     * A page request at /i6a/page whose query names canal as the current channel; a null canal
     * gives a request with no query at all.
     */
    static RequestContext rc(String canal, Object... atributs) {
        return Peticio.rc("http://portal.test/i6a/page", canal == null ? null : "vgnextchannel=" + canal, atributs);
    }

    /**
     * Expected channel-page URL: a null fmt leaves out vgnextfmt, and resta is appended as is, so
     * it must start with its own &.
     */
    static String link(String canal, String fmt, String resta) {
        return "http://portal.test/i6a?vgnextoid=" + canal + "&vgnextchannel=" + canal + (fmt == null ? "" : "&vgnextfmt=" + fmt) + resta;
    }

    static Hashtable<String, String> params(String k, String v) {
        Hashtable<String, String> h = new Hashtable<>();
        h.put(k, v);
        return h;
    }

    static String xml(String tipus, String desti, String extra) {
        return "<url><type>" + tipus + "</type><destination>" + desti + "</destination>" + extra + "</url>";
    }

    @Test
    void enllacACanal() {
        // Entries of the table are appended after the format; with no request and no table, the
        // same URL comes out without extras.
        assertEquals(link(HOME, "default", "&p=2"), GestorLinks.linkToCanal(HOME, "default", rc(HOME), params("p", "2"), false));
        assertEquals(link(HOME, "default", ""), GestorLinks.linkToCanal(HOME, "default", null, null, false));
        // checkLink: the channel's "Canals" record holds a link to destins, format fitxa, p=1
        assertEquals(link(DEST, "fitxa", "&p=1"), GestorLinks.linkToCanal(NOTI, "default", rc(HOME), new Hashtable(), true));
        // With link checking on, DEST gives an empty string instead of its plain page URL.
        assertEquals("", GestorLinks.linkToCanal(DEST, "default", rc(HOME), null, true));
    }

    @Test
    void enllacAContingutSegonsElTipus() {
        RequestContext rc = rc(NOTI);
        // For this record, the result is the plain page of the channel and format passed in.
        assertEquals(link(HOME, "default", ""), GestorLinks.linkToContenidoVCM(rcrd("CANH"), HOME, "default", rc, CAP));
        assertEquals(EXT, GestorLinks.linkToContenidoVCM(ENL1, null, null, rc, CAP));
        assertEquals("/static/docs/a.pdf", GestorLinks.linkToContenidoVCM(rcrd("NOT1"), null, null, rc, CAP));
        assertEquals("/static/docs/a.pdf", GestorLinks.linkToContenidoVCM(rcrd("DOC1"), null, null, rc, CAP));
        // With idioma es_ES in the request, the same document record resolves to an external URL,
        // so the address chosen depends on the request language.
        assertEquals("http://ext.test/b.pdf", GestorLinks.linkToContenidoVCM(rcrd("DOC1"), null, null, rc(NOTI, "idioma", "es_ES"), CAP));
        assertEquals(EXT, GestorLinks.linkToContenidoVCM(rcrd("BAN"), null, null, rc, CAP));
        assertEquals(EXT, GestorLinks.linkToContenidoVCM(rcrd("BUT"), null, null, rc, CAP));
        // The link goes to NOTI, the request's channel, with contentid naming NOT2 rather than the
        // record that was asked for.
        assertEquals(link(NOTI, "detall", "&contentid=" + NOT2), GestorLinks.linkToContenidoVCM(rcrd("NOR"), null, "detall", rc, CAP));
        // the format is set only when the channel's page lists it
        Hashtable<String, String> p = new Hashtable<>();
        // The passed table is filled as a side effect: idContenidoSAC=S1 is put into it and shows
        // in the URL, while fitxa is left out.
        assertEquals(link(NOTI, null, "&contentid=" + rcrd("SAC") + "&idContenidoSAC=S1"),
                GestorLinks.linkToContenidoVCM(rcrd("SAC"), NOTI, "fitxa", rc, p));
        assertEquals("S1", p.get("idContenidoSAC"));
        // A channel id given as the content id yields an empty string.
        assertEquals("", GestorLinks.linkToContenidoVCM(HOME, null, null, rc, CAP));
    }

    @Test
    void buscarCanalINouIdioma() {
        String desti = link(DEST, "detall", "&contentid=" + NOT2);
        // With the trailing s argument, the target channel is DEST rather than NOTI from the
        // request; the overloads with and without a table agree.
        assertEquals(desti, GestorLinks.linkToContenidoVCM(NOT2, null, "detall", rc(NOTI), new Hashtable(), "s"));
        assertEquals(desti, GestorLinks.linkToContenidoVCM(NOT2, null, "detall", rc(NOTI), "s"));
        // The overload that takes a language first appends newLang with that value at the very
        // end.
        assertEquals(link(NOTI, "detall", "&contentid=" + NOT2) + "&newLang=es_ES",
                GestorLinks.linkToContenidoVCM("es_ES", NOT2, NOTI, "detall", rc(NOTI), CAP));
    }

    @Test
    void enllacDesDeXML() throws Exception {
        RequestContext rc = rc(NOTI);
        // A padded, lowercase channel type still resolves as a channel link.
        assertEquals(link(HOME, "default", ""), GestorLinks.getLinkfromXML(xml(" channel ", HOME, "<format>default</format>"), null, rc, null));
        assertEquals("http://e.test/", GestorLinks.getLinkfromXML(xml("External URL", "http://e.test/", ""), null, rc, null));
        // on-channel and format from the XML take precedence; without them, the next case gets the
        // request's channel NOTI and no format.
        assertEquals(link(HOME, "fitxa", "&contentid=" + NOT2),
                GestorLinks.getLinkfromXML(xml("Content Instance", NOT2, "<on-channel>" + HOME + "</on-channel><format>fitxa</format>"), null, rc, null));
        assertEquals(link(NOTI, null, "&contentid=" + NOT2), GestorLinks.getLinkfromXML(xml("Content Instance", NOT2, ""), null, rc, null));
        assertEquals("/static/css/a.css", GestorLinks.getLinkfromXML(xml("Static File", id("I6AF1", "STFL"), ""), null, rc, null));
        // Malformed XML yields an empty string, while a content id missing from the data throws
        // ApplicationException.
        assertEquals("", GestorLinks.getLinkfromXML("<url>", null, rc, null));
        assertThrows(ApplicationException.class, () -> GestorLinks.getLinkfromXML(xml("Content Instance", rcrd("NONE"), ""), null, rc, null));
    }

    @Test
    void enllacDesDeXMLAUnEnllacSegueixElSeuURL() throws Exception {
        // A content instance that is a link record resolves to its external URL, not to a channel
        // page.
        assertEquals(EXT, GestorLinks.getLinkfromXML(xml("Content Instance", ENL1, ""), null, rc(NOTI), null));
    }

    @Test
    void enllacHTML() {
        RequestContext rc = rc(NOTI, "idioma", "ca_ES");
        // The popup script arguments as written for width 600 and height 400.
        String popup = "(event, this,600,400)\"";
        // With target _blank the anchor gets popup handlers on click and keypress; in the href &
        // becomes &amp;, and the anchor text is the record's title.
        assertEquals("<a href=\"http://ext.test/a?x=1&amp;y=2\" class=\"c\" id=\"i\" style=\"s\" title=\"t\" target=\"_blank\" name=\"n\""
                + " onclick=\"return ObrePopUp" + popup + " onkeypress=\"return ObrePopUp" + popup + ">Enllac A</a>",
                GestorLinks.linkToContenidoVCMHTML_multiAttrib(ENL1, null, null, rc, null, "c", "i", "s", "t", "_blank", "n", null));
        String href = link(NOTI, "detall", "&contentid=" + NOT2).replace("&", "&amp;");
        assertEquals("<a href=\"" + href + "\">Noticia dos</a>", GestorLinks.linkToContenidoVCMHTML(NOT2, null, "detall", rc, null));
        assertEquals("<a href=\"" + href + "\" class=\"k\">Noticia dos</a>",
                GestorLinks.linkToContenidoVCMHTML_CLASS(NOT2, null, "detall", rc, null, "k"));
        // Once the request locale is Spanish, the same call for ENL1 returns only the text, with
        // no anchor; a channel id gives an empty string.
        rc.setLocale(new Locale("es", "ES"));
        assertEquals("Enllac A", GestorLinks.linkToContenidoVCMHTML(ENL1, null, null, rc, null));
        assertEquals("", GestorLinks.linkToContenidoVCMHTML(HOME, null, null, rc, null));
    }

    @Test
    void etiquetaDEnllac() {
        // The expected title starts with the same popup label lookup, so the test does not depend
        // on that label's text.
        String titol = GestorEtiquetas.getEtiqueta("comu.popups.titulo", "");
        // The size is passed as 400 then 600 and the script receives 600,400; popup also adds rel
        // external and a second fixed class after menu.
        assertEquals("<a href=\"/a\" class=\"menu FW_sLinkEWebEditPro\" title=\"" + titol + ": T\" rel=\"external\""
                + " onclick=\"return ObrePopUp(event, this,600,400)\" onkeypress=\"return ObrePopUp(event, this,600,400)\">X</a>",
                GestorLinks.buildLinkTag("/a", "menu", null, null, "T", "X", true, 400, 600));
        // With no href and no text the tag is self-closing; the empty id is still written, while
        // null attributes are left out.
        assertEquals("<a id=\"\" style=\"s\"/>", GestorLinks.buildLinkTag(null, null, "", "s", null, null, false, 0, 0));
    }

    @Test
    void enllacASiteITipusIConstruccio() throws Exception {
        // SITE resolves to its own home URL, whatever channel the request is on.
        assertEquals("http://www.i6a.test/", GestorLinks.linkToSite(SITE, rc(HOME), null));
        // no "Sites" record: the home channel of that other site, built without the request
        String altre = "http://altre.test/x?vgnextoid=" + EXTR + "&vgnextchannel=" + EXTR + "&vgnextfmt=default";
        // This result comes out HTML-escaped, with the parameters appended after the format.
        assertEquals((altre + "&p=2").replace("&", "&amp;"), GestorLinks.linkToSite(ALTRE, rc(HOME), params("p", "2")));
        assertEquals(link(HOME, "llista", "&contentid=CT1"), GestorLinks.linkToContentType("CT1", null, "llista", rc(HOME), null));
        // construirLink uses EXTR's own host and path rather than the request's, appending
        // contentid after the format.
        assertEquals(altre.replace("default", "f") + "&contentid=C1", GestorLinks.construirLink("C1", EXTR, "f", rc(HOME), null));
    }

    @Test
    void enllacFlexibleSegonsDestinoLinks() throws Exception {
        assertEquals(link(NOTI, "default", ""), GestorLinks.linkToContentFlex(NOTI, "default", rc(HOME)));
        // A channel id goes straight to its page; for NOT2 with llista, the row found sends the
        // link to DEST with format fitxa.
        assertEquals(link(DEST, "fitxa", "&contentid=" + NOT2), GestorLinks.linkToContentFlex(NOT2, "llista", rc(HOME)));
        // no row for that format: the current channel, format "Detall" (not on its page)
        assertEquals(link(HOME, null, "&contentid=" + NOT2), GestorLinks.linkToContentFlex(NOT2, "default", rc(HOME)));
        // An id missing from the data yields an empty string.
        assertEquals("", GestorLinks.linkToContentFlex(rcrd("NONE"), "default", rc(HOME)));
    }

    @Test
    void canalFormatIPagina() {
        // The answer is the string SI or NO, depending on whether the channel's page lists the
        // format.
        assertEquals("SI", GestorLinks.isCanalFormat(NOTI, "detall", rc(NOTI)));
        assertEquals("NO", GestorLinks.isCanalFormat(NOTI, "fitxa", rc(NOTI)));
        assertEquals(HOME, GestorLinks.getIdCanal(rc(HOME)));
        // A request without vgnextchannel yields an empty id, not null.
        assertEquals("", GestorLinks.getIdCanal(rc(null)));
        // The whole address is URL-encoded, so :, /, ?, = and & all become escapes.
        assertEquals("http%3A%2F%2Fa%2Fb%3Fc%3Dd%26e", GestorLinks.getPaginaCodificada("http://a/b?c=d&e"));
        assertNull(GestorLinks.getPaginaCodificada(null));
    }

    @Test
    void urlDePaginaSensePathInfo() {
        // Only the scheme and host of the request URL are kept; the path /i6a/page is dropped.
        assertEquals("http://portal.test", GestorLinks.getURLPagina(rc(HOME)));
    }

    @Test
    void canalFinalDesDelMenuDelPortal() {
        // A portal context whose selected menu path is home>noticies, passed as a request
        // attribute, is enough to reach DEST as the final channel for detall.
        PortalContext pc = new PortalContext(null, null);
        pc.setSelectedMenuItemId("home>noticies");
        assertEquals(DEST, GestorLinks.obtenerCanalFinal("detall", rc(null, "portalContext", pc)));
    }
}
