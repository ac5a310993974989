/*
 * Covers four helpers over the data loaded by Peticio.carrega. SalaPremsaUtils finds the agreement
 * a press note belongs to and that agreement's documents, with their links, names and types per
 * locale. ContentOrdering sorts relation rows by an order attribute and finds that attribute's
 * name. FileUtils picks icons and shortens descriptions, and Calendari turns date presets and
 * explicit ranges into a where clause for Activitats queries. Calendar dates here use Calendar's
 * zero-based month, so "01/00/2030" is 1 January 2030.
 */
package com.brirono.gcc.util.content;

import static com.brirono.gcc.util.links.Peticio.*;
import static org.junit.jupiter.api.Assertions.*;

import com.vignette.as.client.common.ContentInstanceDBQuery;
import com.vignette.as.client.common.ContentRelationInstance;
import com.vignette.as.client.common.ref.ContentTypeRef;
import com.vignette.as.client.javabean.AttributedObject;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.QueryManager;
import com.vignette.ext.templating.util.ContentUtil;
import com.vignette.ext.templating.util.RequestContext;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PremsaOrdreFitxersCalendariTest {
    @BeforeAll
    static void dades() {
        carrega();
    }

    @Test
    void salaDePremsa() {
        String acord = rcrd("ACO");
        assertEquals(acord, SalaPremsaUtils.perteneceAcord("NP1").getContentManagementId().getId());
        assertNull(SalaPremsaUtils.perteneceAcord("NP9"));
        // Index "1" picks the second document, D2, counting from zero in the list D1..D4; a
        // non-numeric index gives "".
        assertEquals("D2", SalaPremsaUtils.obtenerFichero(acord, "1"));
        assertEquals("", SalaPremsaUtils.obtenerFichero(acord, "x"));
        assertEquals(List.of("D1", "D2", "D3", "D4"), SalaPremsaUtils.obtenirDocumentsAcords(acord));
        ContentInstance doc = SalaPremsaUtils.obtenerDocument("D1");
        assertNull(SalaPremsaUtils.obtenerDocument("ZZ"));
        RequestContext rc = rc("http://portal.test/i6a/page", null);
        assertEquals("/docs/a.pdf", SalaPremsaUtils.obtenerLinkDocument(doc, rc));
        assertEquals("Acord", SalaPremsaUtils.obtenerNombreDocumento(doc, rc));
        assertEquals("pdf", SalaPremsaUtils.obtenerTipoDocumento(doc));
        // Under es_ES the document has no link, so the result is null, while the name switches to
        // its Spanish value.
        rc.setLocale(new Locale("es", "ES"));
        assertNull(SalaPremsaUtils.obtenerLinkDocument(doc, rc));
        assertEquals("Acuerdo", SalaPremsaUtils.obtenerNombreDocumento(doc, rc));
    }

    static AttributedObject fila(Object ordre) {
        // A row without an order gets an empty attribute map.
        return new ContentRelationInstance(ordre == null ? Map.of() : Map.of("ordre", ordre), null);
    }

    @Test
    void ordreDeFiles() {
        AttributedObject[] files = { fila("2"), fila("0"), fila("1") };
        // Values 2, 0, 1 sort to 0, 1, 2, which are files[1], files[2], files[0].
        assertArrayEquals(new AttributedObject[] { files[1], files[2], files[0] }, ContentOrdering.ordenarAttObj(files, "ordre"));
        AttributedObject[] senseOrdre = { fila("1"), fila(null) };
        // When any row lacks the attribute, the same array comes back unsorted.
        assertSame(senseOrdre, ContentOrdering.ordenarAttObj(senseOrdre, "ordre"));
        // The entry prefixed with DOCS and a dot gives the part after the dot; with no matching
        // prefix the result is null.
        assertEquals("ordre", ContentOrdering.obtenerAttOrden("DOCS", new Vector<>(List.of("x.y", "DOCS.ordre"))));
        assertNull(ContentOrdering.obtenerAttOrden("ALTRES", new Vector<>(List.of("DOCS.ordre"))));
    }

    @Test
    void iconaIDescripcio() {
        assertEquals("ico_word.gif", FileUtils.obtenerIcono("carta.doc"));
        // curt has 10 characters; llarg has 120: 110 a's, a space and 9 b's.
        String curt = "Text curt.", llarg = "a".repeat(110) + " " + "b".repeat(9);
        assertEquals(curt, FileUtils.FormatearDescripcion(curt));
        // With a space at index 110 the text is cut there, keeping the whole word past 100
        // characters; 200 characters with no space are cut at 100.
        assertEquals("a".repeat(110) + "...", FileUtils.FormatearDescripcion(llarg));
        assertEquals("c".repeat(100) + "...", FileUtils.FormatearDescripcion("c".repeat(200)));
    }

    @Test
    void iconaDUnaURLAmbPunts() {
        // Only the part after the last dot decides the icon, so the dots in the host do not
        // matter.
        assertEquals("ico_pdf_2.gif", FileUtils.obtenerIcono("http://www.test.cat/docs/acord.pdf"));
    }

    /**
     * Formats with Calendar's raw zero-based month, matching getFromDateAsStr.
     */
    static String data(Calendar c) {
        return String.format("%02d/%02d/%d", c.get(Calendar.DATE), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
    }

    @Test
    void calendariPresetsIConsulta() throws Exception {
        Calendari c = new Calendari();
        // Before any preset is chosen there is no where clause.
        assertNull(c.getWhereClause());
        c.setDateType(Calendari.DATE_TOMORROW);
        Calendar dema = Calendar.getInstance();
        dema.add(Calendar.DATE, 1);
        assertEquals(data(dema), c.getFromDateAsStr());
        c.setDateType(Calendari.DATE_WEEKEND);
        // The weekend preset starts at 15:00 and ends two calendar days after its start.
        assertEquals(15, c.getFromDate().get(Calendar.HOUR_OF_DAY));
        assertEquals(2, ChronoUnit.DAYS.between(dia(c.getFromDate()), dia(c.getToDate())));

        c.setDateType(Calendari.DATE_TODAY);
        // Month 00 is January in this zero-based format, so the range runs from 1 to 4 January
        // 2030.
        c.setFromDate("01/00/2030");
        c.setToDate("04/00/2030");
        ContentInstanceDBQuery q = new ContentInstanceDBQuery(new ContentTypeRef(ContentUtil.getObjectTypeByName("Activitats").getId()));
        q.setWhereClause(c.getWhereClause());
        List<String> ids = new ArrayList<>();
        for (Object o : QueryManager.execute(q).asList())
            ids.add(((ManagedObject) o).getContentManagementId().getId());
        // CAL1 and CAL3 fall in the range and come back in that order.
        assertEquals(List.of(rcrd("CAL1"), rcrd("CAL3")), ids);
    }

    static LocalDate dia(Calendar c) {
        // Adds one to turn Calendar's zero-based month into LocalDate's month.
        return LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }
}
