/*
 * Checks ContentUtils lookups over content loaded by Peticio.carrega. Request contexts come from
 * Peticio.rc for one page URL with the given query string. The tests cover channel names and links
 * with &amp;-escaped parameters, site names per language, and record lookups from channel and site
 * ids. They also cover content names, static-file filtering, calendar descriptions, date text and
 * query-string rendering. Ids come from the constants and rcrd names of Peticio, so the expected
 * values follow its data.
 */
package com.brirono.gcc.util.content;

import static com.brirono.gcc.util.links.Peticio.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.util.links.Peticio;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.ext.templating.client.javabean.Page;
import com.vignette.ext.templating.util.RequestContext;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ContentUtilsTest {
    @BeforeAll
    static void dades() {
        carrega();
    }

    static RequestContext rc(String query) {
        return Peticio.rc("http://portal.test/i6a/page", query, "idioma", "ca_ES");
    }

    static ManagedObject mo(String id) throws Exception {
        return ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
    }

    static String id(ManagedObject mo) {
        // Maps a possibly null object to its content management id, so results can be compared
        // with rcrd ids.
        return mo == null ? null : mo.getContentManagementId().getId();
    }

    @Test
    void canalsDUnContingut() throws Exception {
        RequestContext rc = rc("vgnextchannel=" + HOME);
        String not2 = rcrd("NOT2"), amp = "&amp;vgnextchannel=";
        // Names along the channel path are joined with " - "; with es_ES the short Spanish name is
        // returned instead.
        assertEquals("Ini - Not", ContentUtils.obtenerCanales(not2, rc));
        assertEquals("Ini-es", ContentUtils.obtenerCanales(not2, "es_ES", "ho"));
        // The link targets the content's own channel, writes each & as &amp; and uses the fitxa
        // format.
        assertEquals("<a href='http://portal.test/i6a?vgnextoid=" + DEST + amp + DEST + "&amp;vgnextfmt=fitxa&amp;p=1' title='Not'>Not</a>",
                ContentUtils.obtenerHTMLCanales(not2, rc, "no"));
        assertEquals(2, ContentUtils.obtenerCanalPorNombreCorto("premsa").size());
        // only the "premsa" records whose channel is in the site SalaPremsa
        assertEquals("<a href='http://portal.test/i6a?vgnextoid=" + HOME + amp + HOME + "&amp;vgnextfmt=default' title='Ini-es'>Ini-es</a>",
                ContentUtils.obtenerHTMLCanalesExternos("premsa", rc("newLang=es_ES")));
    }

    @Test
    void nomsICercaDeCanalsISites() throws Exception {
        RequestContext rc = rc(null);
        assertEquals("Inici", ContentUtils.obtenerNombreCanal(HOME, rc));
        // A null content yields "" instead of an exception.
        assertEquals("", ContentUtils.obtenerNombreCanal((ContentInstance) null, "ca_ES"));
        assertEquals("Ini-es", ContentUtils.obtenerNombreCortoCanal(HOME, "es_ES"));
        assertEquals("Sala de prensa", ContentUtils.obtenerNombreSite(SITE, "es_ES"));
        assertEquals("Inici", ContentUtils.getChannelName(HOME, rc));
        assertEquals("Altre", ContentUtils.getNomSiteFromCanals((ContentInstance) mo(rcrd("CANX"))));
        // NOT1's channels belong to no site, so its site name is "".
        assertEquals("", ContentUtils.getNomSiteFromCanals((ContentInstance) mo(rcrd("NOT1"))));
        // NOTI's link comes back as XML text, while DEST gives null.
        assertTrue(ContentUtils.obtenerEnlaceCanal(NOTI).contains("<type>Channel</type>"));
        assertNull(ContentUtils.obtenerEnlaceCanal(DEST));
        assertEquals("http://www.i6a.test/", ContentUtils.obtenerEnlaceSite(SITE, "ca_ES"));
        assertEquals(rcrd("ENL1"), id(ContentUtils.obtenerEnlacePorAlias("premsa", "Enllacos")));

        Channel home = (Channel) mo(HOME);
        assertEquals(rcrd("CANH"), id(ContentUtils.getCanalFromChannel(home)));
        // A null channel gives null.
        assertNull(ContentUtils.getCanalFromChannel((Channel) null));
        assertEquals(rcrd("EXT"), id(ContentUtils.getCanalExtFromChannel(HOME)));
        assertEquals(rcrd("CANN"), ContentUtils.getCanalFromChannelId(NOTI));
        assertNull(ContentUtils.getCanalFromChannelId(DEST));
        assertEquals(rcrd("SITS"), id(ContentUtils.getSitesFromSiteId(SITE)));
        assertEquals(rcrd("SITS"), ContentUtils.getSitesIdFromSiteId(SITE));
        // A site with no Sites record, such as ALTRE, gives null.
        assertNull(ContentUtils.getSitesIdFromSiteId(ALTRE));
        // Of the three channels only two have channel records, so the list holds two.
        assertEquals(2, ContentUtils.getCanalsFromChannels(List.of(HOME, NOTI, DEST)).size());
        List<String> subs = new ArrayList<>();
        for (Channel c : ContentUtils.getSubChannels(home))
            subs.add(c.getName());
        // Subchannels come back in the order noticies, destins.
        assertEquals(List.of("noticies", "destins"), subs);
        assertEquals(rcrd("DOC1"), ContentUtils.getVCMIdFromId("D1", "Documents"));
        // An unknown id gives "" rather than null.
        assertEquals("", ContentUtils.getVCMIdFromId("ZZ", "Documents"));
        assertEquals("tdet", ContentUtils.getTemplateForFormat(Page.findById(NOTI), "detall", false).getName());
        // NOTI has no template for the format fitxa, so the result is null.
        assertNull(ContentUtils.getTemplateForFormat(Page.findById(NOTI), "fitxa", false));
        assertEquals(HOME, ContentUtils.obtenerCanalActual(rc("vgnextchannel=" + HOME)));
        // Without vgnextchannel in the query the current channel is "".
        assertEquals("", ContentUtils.obtenerCanalActual(rc));
    }

    @Test
    void nomDelContingut() throws Exception {
        assertEquals("Noticia dos", ContentUtils.obtenerNombreContenido(rc(null), rcrd("NOT2")));
        assertEquals("Acord", ContentUtils.obtenerNombreContenido("ca_ES", rcrd("DOC1")));
        assertEquals("Ajut", ContentUtils.obtenerNombreContenido("ca_ES", rcrd("SUB")));
        assertEquals("Ajut dos", ContentUtils.obtenerNombreContenido("ca_ES", rcrd("SU2")));
        assertEquals("DOGC 7", ContentUtils.obtenerNombreContenido("ca_ES", (ContentInstance) mo(rcrd("NOR"))));
        // A channel id such as HOME is not a content item and gives "".
        assertEquals("", ContentUtils.obtenerNombreContenido(rc(null), HOME));
    }

    @Test
    void idiomaFitxersITermini() throws Exception {
        // idiomaSite answers with the strings "true" and "false".
        assertEquals("true", ContentUtils.idiomaSite(rc(null), "es_ES"));
        assertEquals("false", ContentUtils.idiomaSite(rc(null), "en_GB"));
        // Only the css and js paths are kept; the gif is dropped.
        assertEquals(2, ContentUtils.getStaticFiles(List.of("/Portal/css/a.css", "/Portal/js/b.js", "/Portal/x/c.gif")).size());
        assertTrue(ContentUtils.getStaticFiles(List.of()).isEmpty());
        assertTrue(ContentUtils.isEnTermini((ContentInstance) mo(rcrd("TR1"))));
        assertFalse(ContentUtils.isEnTermini((ContentInstance) mo(rcrd("TR2"))));
    }

    @Test
    void descripcioDelCalendari() {
        RequestContext rc = rc(null);
        // The text "null" for exceptions means none; W lists weekdays by number: 1 Dilluns, 3
        // Dimecres, 5 Divendres.
        assertEquals("Cada setmana: Dilluns,Dimecres,Divendres.", ContentUtils.getDescripcioCalendariWidget("W(1,3,5)", "null", rc));
        // M lists days of the month, and the exception date follows "excepte" with no space.
        assertEquals("Dies 1,15,31 de cada mes excepte01/02/2025.", ContentUtils.getDescripcioCalendariWidget("M(1,15,31)", "01/02/2025", rc));
        // A lists explicit dates; the trailing comma in the exception list adds no empty item.
        assertEquals("Dies 01/02/2025,03/04/2025 excepte05/06/2025,07/08/2025.",
                ContentUtils.getDescripcioCalendariWidget("A(01/02/2025,03/04/2025)", "05/06/2025,07/08/2025,", rc));
        // all(*) means every day.
        assertEquals("Tots els dies.", ContentUtils.getDescripcioCalendariWidget("all(*)", "null", rc));
    }

    @Test
    void datesIQueryString() {
        RequestContext rc = rc("a=1&vgnextoid=x&b=<2>");
        // The word before the bracket is replaced with "Data" and the date is kept.
        assertEquals("Data (1/2/2025)", ContentUtils.getFechaSAC("Dilluns (1/2/2025)", rc));
        assertNull(ContentUtils.getFechaSAC(null, rc));
        // The day is padded to two digits and the month goes up by one, from 02 to 03.
        assertEquals("05/03/2025", ContentUtils.ReformatFechas("5/02/2025"));
        // vgnextoid is left out, < and > become entities, and each remaining pair is followed by a
        // space.
        assertEquals("a=1 b=&lt;2&gt; ", ContentUtils.getQueryString(rc));
        assertEquals("", ContentUtils.getQueryString(rc(null)));
    }
}
