/*
 * Exercises the language utilities against a repository loaded from a test XML file. It covers
 * label lookup by locale and by site, conversion between locale strings and Locale objects, and
 * changing a session user's language. It also covers storing the request language at page, request
 * and session scope, listing languages for a site, channel or content instance, and filtering
 * localized content. The @BeforeAll hook points the repository property at the data file once. The
 * @BeforeEach hook resets the repository before every test, so the locale changes made by
 * canviarIdioma do not leak into the next test whatever the order. The helpers ci and ids fetch a
 * content instance by id and flatten language lists into "id=description" strings.
 */
package com.brirono.gcc.util.multidioma;

import static org.junit.jupiter.api.Assertions.*;

import com.epicentric.common.website.I18nUtils;
import com.epicentric.common.website.SessionInfo;
import com.epicentric.site.Site;
import com.epicentric.user.User;
import com.epicentric.user.UserManager;
import com.vignette.as.client.common.ContentInstanceDBQuery;
import com.vignette.as.client.common.ref.ContentTypeRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.javabean.AttributedObject;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.QueryManager;
import com.vignette.as.client.javabean.Repository;
import com.vignette.ext.templating.util.ContentUtil;
import com.vignette.ext.templating.util.PageUtil;
import com.vignette.ext.templating.util.RequestContext;
import com.vignette.portal.website.enduser.PortalContext;
import com.vignette.standin.PageRequest;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Languages, labels and the portal user, over the data file multidioma/repository.xml (site "idiomes"). */
class MultidiomaTest {
    static final String CANAL = "I70000000000000000000000000000000000CHAN", URL = "http://i7.test/portal/home";
    static final Locale CA = new Locale("ca", "ES"), ES = new Locale("es", "ES"), EN = new Locale("en", "GB");

    /**
     * The property has to be set before the repository is first read; going through toURI turns
     * any escaped characters of the classpath location into a plain file path.
     */
    @BeforeAll
    static void dades() throws Exception {
        System.setProperty("vignette.repository",
                new File(MultidiomaTest.class.getResource("/multidioma/repository.xml").toURI()).getPath());
    }

    @BeforeEach
    void recarrega() {
        Repository.reset(); // canviarIdioma changes the users' locales
    }

    static ContentInstance ci(String vcmId) throws Exception {
        return (ContentInstance) ContentUtil.getManagedObject(new ManagedObjectVCMRef(vcmId));
    }

    /**
     * Each element is cast to Idioma, so a list holding anything else fails with
     * ClassCastException; list order is kept, so the assertions also check the order.
     */
    static List<String> ids(List<?> idiomes) {
        return idiomes.stream().map(i -> ((Idioma) i).getId() + "=" + ((Idioma) i).getDescription()).collect(Collectors.toList());
    }

    @Test
    void etiquetesPerIdiomaISite() {
        RequestContext rc = PageUtil.getCurrentRequestContext(PageRequest.pageContext(URL, ES));
        // The overloads that take rc read their language from this locale.
        rc.setLocale(ES);
        assertEquals("Fecha", GestorEtiquetas.getEtiqueta(rc, "sac.fecha", "?"));
        // The overloads take, in turn, a request context, a bundle name plus context, a Locale, a
        // bundle name plus Locale, a locale string, and a bare key; each returns the given default
        // when the key is missing, as with "no.hi.es".
        assertEquals("Enviar", GestorEtiquetas.getEtiqueta("gcc_messages", rc, "comu.formulari.submit", "?"));
        assertEquals("Data", GestorEtiquetas.getEtiqueta(CA, "sac.fecha", "?"));
        assertEquals("Data", GestorEtiquetas.getEtiqueta("gcc_messages", new Locale("ca"), "sac.fecha", "?"));
        assertEquals("Fecha", GestorEtiquetas.getEtiqueta("es_ES", "sac.fecha", "?"));
        assertEquals("per defecte", GestorEtiquetas.getEtiqueta("no.hi.es", "per defecte"));
        // getEtiquetaSite prefers the site's own text ("Data de publicació") over the general
        // "Fecha", and falls back to the default when the site has no value for the key.
        assertEquals("Data de publicació", GestorEtiquetas.getEtiquetaSite(rc, "sac.fecha", "?"));
        assertEquals("buida", GestorEtiquetas.getEtiquetaSite(rc, "comu.popups.titulo", "buida"));
        assertEquals(new Locale("ca"), GestorEtiquetas.getLocale("ca"));
        // getLocale keeps only language and country, so "ca_ES_x" gives ca_ES.
        assertEquals(CA, GestorEtiquetas.getLocale("ca_ES_x"));
        // A request outside every site: the label of the default file.
        RequestContext fora = PageUtil.getCurrentRequestContext(PageRequest.pageContext("http://altre.test/", ES));
        assertEquals("Fecha", GestorEtiquetas.getEtiquetaSite(fora, "sac.fecha", "?"));
    }

    @Test
    void cadenesDIdioma() {
        assertEquals(ES, IdiomaUtil.retornaLocale("es_ES"));
        assertEquals(new Locale("ca"), IdiomaUtil.retornaLocale("ca"));
        // A null string gives a null locale rather than an exception.
        assertNull(IdiomaUtil.retornaLocale(null));
        assertEquals("ca_ES", IdiomaUtil.formateaIdioma(CA));
        assertEquals("es_ES", IdiomaUtil.formateaIdiomaNoUpper(ES));
        assertEquals(EN, IdiomaSesion.formateaIdioma("en_GB"));
        // Map equality ignores order; keys are locale strings and values the language names shown
        // to users.
        assertEquals(Map.of("ca_ES", "Català", "es_ES", "Castellano", "en_GB", "English"), IdiomaUtil.getTransFriendlyLanguage());
    }

    @Test
    void canviaIdiomaDeLUsuari() throws Exception {
        HttpServletRequest req = PageRequest.request(URL, CA);
        SessionInfo info = new SessionInfo();
        // canviarIdioma finds the user through the "epicentric_session_info" session attribute, so
        // it must be set before the call; the call returns the new locale.
        info.setUser(UserManager.getInstance().getUser("logon", "guest"));
        req.getSession().setAttribute("epicentric_session_info", info);
        assertEquals(ES, IdiomaSesion.canviarIdioma(req, "es_ES"));
        User usuari = ((SessionInfo) req.getSession().getAttribute("epicentric_session_info")).getUser();
        // After the change, the session holds a user whose toString carries the chosen locale.
        assertEquals("UsuariIdioma_es_ES", usuari.toString());
        assertEquals(ES, I18nUtils.getUserLocale(usuari));

        // A second user is set on the same SessionInfo; the display name check shows the user
        // keeps its identity while only its locale changes.
        info.setUser(UserManager.getInstance().getUser("logon", "marta"));
        IdiomaSesion.canviarIdioma(req, "en_GB");
        assertEquals("Marta Puig", info.getUser().getDisplayName());
        assertEquals(EN, I18nUtils.getUserLocale(info.getUser()));
    }

    @Test
    void portaLIdiomaPerLaPeticio() throws Exception {
        PageContext pc = PageRequest.pageContext(URL, EN);
        RequestContext rc = PageUtil.getCurrentRequestContext(pc);
        // For marta the stored value is es_ES although the page was opened in EN, so the account's
        // locale wins over the request locale; the same value is written at page, request and
        // session scope.
        IdiomaSesion.saveLanguageOnContext(pc, new PortalContext(UserManager.getInstance().getUser("logon", "marta"), new Site("idiomes")));
        assertEquals("es_ES", pc.getAttribute("idioma"));
        assertEquals("es_ES", pc.getRequest().getAttribute("idioma"));
        assertEquals("es_ES", pc.getSession().getAttribute("idioma"));
        // populate reads the "idioma" request attribute written above and sets the context's
        // locale from it.
        new RequestModifier().populate(rc);
        assertEquals(ES, rc.getLocale());

        // A guest gets the site's default, whatever locale the account holds.
        PageContext pcGuest = PageRequest.pageContext(URL, EN);
        IdiomaSesion.saveLanguageOnContext(pcGuest, new PortalContext(UserManager.getInstance().getUser("logon", "guest"), new Site("idiomes")));
        assertEquals("ca_ES", pcGuest.getRequest().getAttribute("idioma"));
        // No language on the request: ca_ES.
        RequestContext sense = PageUtil.getCurrentRequestContext(PageRequest.pageContext("http://altre.test/", EN));
        new RequestModifier().populate(sense);
        assertEquals(CA, sense.getLocale());
    }

    @Test
    void idiomesDelSiteIDelCanal() throws Exception {
        // The site offers two languages, the channel restricts them to es_ES, and the content
        // instance lists all three in its own order.
        assertEquals(List.of("ca_ES=Català", "es_ES=Castellano"), ids(IdiomaSesion.listaIdiomasSite("idiomes")));
        assertEquals(List.of("es_ES=Castellano"), ids(IdiomaSesion.listaIdiomasCanal(CANAL)));
        assertEquals(List.of("ca_ES=Català", "es_ES=Castellano", "en_GB=English"),
                ids(IdiomaSesion.getLanguagesFromCI(ci("I7000000000000000000000000000000SITERCRD"), false)));
        // primer is an out-parameter: when the language is rejected, isValidLanguage fills it with
        // the channel's allowed language, here es_ES.
        Idioma primer = new Idioma("", "");
        assertFalse(IdiomaSesion.isValidLanguage(CANAL, "ca_ES", "idiomes", primer));
        assertEquals("es_ES", primer.getId());
        // With no channel and no holder, the site's languages alone decide, and ca_ES is accepted.
        assertTrue(IdiomaSesion.isValidLanguage(null, "ca_ES", "idiomes", null));
        // An unknown channel id rejects the language.
        assertFalse(IdiomaSesion.isValidLanguage("I70000000000000000000000000000000000UNKN", "en_GB", "idiomes", null));
    }

    @Test
    void contingutLocalitzat() throws Exception {
        ContentInstanceDBQuery q = new ContentInstanceDBQuery(new ContentTypeRef(ContentUtil.getObjectTypeByName("Noticies").getId()));
        // The filter clause, applied to every Noticies instance, lets through only n2 for ES.
        q.setWhereClause(IdiomaContingut.obtenirFiltreIdioma(ES));
        List<?> trobats = QueryManager.execute(q).asList();
        assertEquals(List.of("n2"), trobats.stream().map(o -> Repository.get().nameOf((ManagedObject) o)).collect(Collectors.toList()));
        ContentInstance n1 = ci("I700000000000000000000000000000000N1RCRD");
        assertTrue(IdiomaContingut.contingutLocalitzat(ES, n1));
        assertFalse(IdiomaContingut.contingutLocalitzat(EN, n1));
    }

    @Test
    void relatorLocalitzatMiraTotesLesFiles() throws Exception {
        // The localized row for ES is the second relation row, so the lookup scans past the first;
        // a language with no row gives null.
        AttributedObject[] files = ci("I700000000000000000000000000000000N1RCRD").getRelations("MULTIIDIOMA");
        assertSame(files[1], IdiomaContingut.obtenirRelatorLocalitzada(ES, files));
        assertNull(IdiomaContingut.obtenirRelatorLocalitzada(EN, files));
    }

    @Test
    void textosDelMenuDeRols() {
        // Message codes take their arguments in order: "0009" fills a channel name and a count,
        // and "0012" takes none.
        assertEquals("Editar el contingut Fira", RolActionMenuMessages.getMsgObject(RolActionMenuMessages.TXT_LBL_ACTIONS_EDITAR_CONTINGUT, "Fira").toString());
        assertEquals("El canal home té 3 continguts", RolActionMenuMessages.getMsgObject("0009", "home", 3).toString());
        assertEquals("No s'ha escollit cap projecte", RolActionMenuMessages.getMsgObject("0012").toString());
    }
}
