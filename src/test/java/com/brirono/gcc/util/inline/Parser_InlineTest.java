/*
 * Tests Parser_Inline.Inline_to_HTML. It turns an XML link description into an HTML summary
 * showing the link type, the target's readable name, format, parameters, associated channel,
 * window settings and alt text. Labels are in Catalan by default and in Spanish when a Spanish
 * locale is passed. A target missing from the data gives a does-not-exist message in place of its
 * name. The webutils repository file is loaded once before the tests.
 */
package com.brirono.gcc.util.inline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirono.gcc.util.WebProva;

import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Parser_InlineTest {
    /**
     * CANAL is a channel in the data file whose chain of names renders as web6b-Inici-Actualitat;
     * CAP has no record and serves every not-found case.
     */
    static final String CANAL = "6BC4A20000000000000000000000000000000000";
    static final String CAP = "6BFA1T000000000000000000000000000000RCRD";
    /**
     * The common head of every Catalan result: the link-type label with its HTML breaks.
     */
    static final String TIPUS = "<br />-<strong> Tipus d'enlla\u00e7:</strong> ";

    @BeforeAll
    static void dades() throws Exception {
        WebProva.carregar("/webutils/repository.xml");
    }

    /**
     * Wraps the type and destination in a link element; resta carries the optional child elements
     * verbatim.
     */
    static String enllac(String tipus, String desti, String resta) {
        return "<link><type>" + tipus + "</type><destination>" + desti + "</destination>" + resta + "</link>";
    }

    @Test
    void descripcioDelsEnllacos() {
        // The parameter value v&amp;1 passes through still escaped, and the content's title
        // appears HTML-escaped.
        String ci = Parser_Inline.Inline_to_HTML(enllac("Content Instance", "6BNOTI000000000000000000000000000000RCRD",
                "<format>detall</format><params><param><name>p1</name><value>v&amp;1</value></param></params>"
                        + "<on-channel>" + CANAL + "</on-channel><new-window>on</new-window>"
                        + "<window-width>600</window-width><window-height>400</window-height>"));
        // Only the head and tail are compared, so this assertion does not fix what is written
        // between the parameter list and the channel line.
        assertTrue(ci.startsWith(TIPUS + "Content Instance<br />-<strong> Enlla\u00e7: </strong>Nova &amp; prova<br />"
                + "-<strong> Format:</strong>detall<BR/>-<strong> Par\u00e0metres:</strong><br />"
                + "&nbsp;&nbsp;&nbsp;<strong>Nom </strong>p1<strong> Valor: </strong>v&amp;1<br />"), ci);
        // The channel is shown as its names joined by -, new-window set to on becomes Si, and the
        // size is width x height, 600x400.
        assertTrue(ci.endsWith("-<STRONG> Canal associat</STRONG>web6b-Inici-Actualitat<BR/>"
                + "- <STRONG>Nova finestra</STRONG>: Si<BR/>- <STRONG>Mida: </STRONG>600x400<BR/>"), ci);
        assertEquals(TIPUS + "Channel<br /><STRONG>- Enlla\u00e7: </STRONG>web6b-Inici-Actualitat<BR/>"
                + "- <STRONG>Nova finestra</STRONG>: No<BR/>", Parser_Inline.Inline_to_HTML(enllac("Channel", CANAL, "")));
        assertEquals(TIPUS + "Static File<br />- <STRONG>Enlla\u00e7: </STRONG>logo.png<BR/>- <STRONG> Text alternatiu: </STRONG>Logo<BR/>"
                + "- <STRONG>Nova finestra</STRONG>: No<BR/>", Parser_Inline.Inline_to_HTML(enllac("Static File",
                "6BLOGO000000000000000000000000000000STFL", "<alt-text>Logo</alt-text>")));
        // With a Spanish locale every label switches language; the external URL is shown as given,
        // with its &amp; kept.
        assertEquals("<br />-<strong> Tipo de enlace:</strong> External URL<br /><STRONG>- Enlace: </STRONG>http://a.cat/?x=1&amp;y=2<BR/>"
                + "- <STRONG>Ventana nueva</STRONG>: No<BR/>", Parser_Inline.Inline_to_HTML(enllac("External URL",
                "http://a.cat/?x=1&amp;y=2", ""), new Locale("es", "ES")));
        // Empty input yields a message rather than an exception.
        assertEquals("No hi ha cap enlla\u00e7 configurat", Parser_Inline.Inline_to_HTML(""));
    }

    @Test
    void canalAssociatQueNoExisteix() {
        // A channel id missing from the data only changes the channel line; the rest of the
        // description is still built.
        String html = Parser_Inline.Inline_to_HTML(enllac("Content Instance", "6BNOTI000000000000000000000000000000RCRD",
                "<on-channel>6BC4A90000000000000000000000000000000000</on-channel>"));
        assertTrue(html.contains("-<STRONG> Canal associat</STRONG>No existeix el canal associat<BR/>"), html);
    }

    @Test
    void fitxerQueNoExisteix() {
        assertEquals(TIPUS + "Static File<br />- <STRONG>Enlla\u00e7: </STRONG>No existeix el fitxer<BR/>"
                + "- <STRONG>Nova finestra</STRONG>: No<BR/>", Parser_Inline.Inline_to_HTML(enllac("Static File", CAP, "")));
    }

    @Test
    void objectesQueNoExisteixen() {
        // Missing content and a missing channel each get their own message; the channel case uses
        // the same wording as a missing associated channel.
        assertTrue(Parser_Inline.Inline_to_HTML(enllac("Content Instance", CAP, ""))
                .contains("-<STRONG> Enlla\u00e7: </STRONG>No existeix el contingut<BR/>"));
        assertTrue(Parser_Inline.Inline_to_HTML(enllac("Channel", CAP, ""))
                .contains("<STRONG>- Enlla\u00e7: </STRONG>No existeix el canal associat<BR/>"));
    }
}
