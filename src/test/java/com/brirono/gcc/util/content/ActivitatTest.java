/*
 * Runs Activitat's searches against rows loaded once before all tests. Each check compares the
 * names found and getConInicial, which is "0" when the search as given matches and "1" when the
 * first relaxed pass produced the results. getActivitatsByMunicipy and
 * getActivitatsByMunicipyAvancat take a Calendari, area codes, theme filters and an order code.
 * getNumActivitats and getActivitats count and page a plain attribute query, and RetornIdPoblacio
 * and RetornIdComarca map codes. Results are compared as a space-joined list of names, so their
 * order matters.
 */
package com.brirono.gcc.util.content;

import static org.junit.jupiter.api.Assertions.*;

import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Repository;
import com.vignette.as.config.ConfigUtil;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Activity searches over the project's tables on H2 (rows of db/activitats.sql). */
class ActivitatTest {

    /** Today's preset; the relaxed passes move its end date, so each search gets its own. */
    static Calendari avui() {
        Calendari c = new Calendari();
        c.setDateType(Calendari.DATE_TODAY);
        return c;
    }

    @BeforeAll
    static void dades() throws Exception {
        // Points the repository at the XML under the test resources and resets it before the
        // script loads the rows.
        System.setProperty("vignette.repository", ActivitatTest.class.getResource("/db/continguts.xml").getPath());
        Repository.reset();
        try (Connection c = ConfigUtil.getJDBCConnection("Continguts")) {
            // The script runs on the connection named Continguts, whose tables the searches read.
            c.createStatement().execute("RUNSCRIPT FROM 'classpath:db/activitats.sql'");
        }
    }

    /**
     * Joins result names with single spaces, giving "" for an empty list.
     */
    static String noms(List l) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Object o : l)
            sb.append(((ManagedObject) o).getName()).append(' ');
        return sb.toString().trim();
    }

    @Test
    void cercaPerMunicipiEnCadaOrdre() throws Exception {
        // Orders 0 and 1 list Ball first and orders 2 and 3 list Concert first, and each order
        // must still succeed on the strict pass.
        String[] esperat = {"Ball Concert", "Ball Concert", "Concert Ball", "Concert Ball"};
        for (int ordre = 0; ordre < 4; ordre++) {
            ResultatsQuery r = Activitat.getActivitatsByMunicipy(null, 0, avui(), "5", null, null, null, "TEMES", "" + ordre);
            assertEquals(esperat[ordre], noms(r.getResultats()), "ordre " + ordre);
            assertEquals("0", r.getConInicial());
        }
        // Restricting the search to channel I8CANALVIC leaves only Ball.
        assertEquals("Ball", noms(Activitat.getActivitatsByMunicipy("I8CANALVIC", 0, avui(), null, null, null, null, "TEMES",
                Activitat.ORDER_BY_NAME).getResultats()));
        Calendari setmana = new Calendari();
        setmana.setDateType(Calendari.DATE_NEXT7DAYS);
        // Over the next seven days, with comarca 5, town 12 and theme DANSA, only Ball matches,
        // and no relaxing is needed.
        ResultatsQuery r = Activitat.getActivitatsByMunicipy(null, Calendari.DATE_NEXT7DAYS, setmana, "5", "12", "TEMES", "DANSA",
                "TEMES", Activitat.ORDER_BY_DATE);
        assertEquals("Ball", noms(r.getResultats()));
        assertEquals("0", r.getConInicial());
    }

    @Test
    void senseResultatsRelaxaLaCerca() throws Exception {
        // Berga (13) holds only Concert, of theme Teatre: the strict pass and pass 0 find nothing.
        ResultatsQuery r = Activitat.getActivitatsByMunicipy(null, 0, avui(), "5", "13", "DANSA", null, "TEMES", "0");
        assertEquals("Concert", noms(r.getResultats()));
        // getParamCerca returns the parameters the relaxed pass used, not the ones passed in.
        assertEquals("1", r.getConInicial());
        assertEquals("QT", r.getParamCerca().getTema());
        assertEquals("poblacionId", r.getParamCerca().getPoblacion());
    }

    @Test
    void cercaAvancadaPerNomLlocIDates() throws Exception {
        // The advanced search takes its dates as dd/MM/yyyy text, here from today to seven days
        // ahead.
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        Calendar hasta = Calendar.getInstance();
        hasta.add(Calendar.DATE, 7);
        String desde = f.format(Calendar.getInstance().getTime());
        ResultatsQuery r = Activitat.getActivitatsByMunicipyAvancat(null, 0, desde, f.format(hasta.getTime()), avui(), "5", null,
                null, null, "TEMES", "TIPUS", "0", null, "principal", "conc");
        // The place "principal" and the name fragment "conc" together pick Concert.
        assertEquals("Concert", noms(r.getResultats()));
        assertEquals("0", r.getConInicial());
        // With no area, date or name filter both activities come back, in theme order.
        r = Activitat.getActivitatsByMunicipyAvancat(null, 0, null, null, avui(), null, null, null, null, "TEMES", "TIPUS",
                Activitat.ORDER_BY_THEME, null, null, null);
        assertEquals("Ball Concert", noms(r.getResultats()));
        // Ball is not held at the Teatre Principal: the place is dropped from pass 1 on.
        r = Activitat.getActivitatsByMunicipyAvancat(null, 0, null, null, avui(), null, null, null, null, "TEMES", "TIPUS",
                Activitat.ORDER_BY_NAME, null, "principal", "ball");
        assertEquals("Ball", noms(r.getResultats()));
        assertEquals("1", r.getConInicial());
    }

    @Test
    void llistaPaginadaDeLaConsultaDelHost() throws Exception {
        // An empty attribute table counts every row, here 2.
        assertEquals(2, Activitat.getNumActivitats(new Hashtable(), null, null));
        // In nom order the rows are Ball then Concert, and the window (1, 1) returns only the
        // second row, Concert.
        List pagina = Activitat.getActivitats(new Hashtable(), null, null, "nom", 1, 1);
        assertEquals("Concert", noms(pagina));
        Hashtable attrs = new Hashtable();
        attrs.put("nom", "Ball");
        assertEquals("Ball", noms(Activitat.getActivitats(attrs, null, null, null, 0, 10)));
    }

    @Test
    void codisDePoblacioIComarca() {
        // A code with no mapping, such as 99999, gives "" rather than null.
        assertEquals("12", Activitat.RetornIdPoblacio("08298"));
        assertEquals("5", Activitat.RetornIdComarca("13"));
        assertEquals("", Activitat.RetornIdPoblacio("99999"));
    }
}
