/*
 * Checks the date text that ComponentsData and DataNotes produce for a request's locale. request
 * builds a RequestContext from mocked servlet and page objects that supply only a URL and a
 * locale. The URL under /portal resolves to the site's Spanish locale, while the other URL keeps
 * Locale.US, so the same call gives Spanish or English text. DadesDps.load runs before the
 * contexts are built.
 */
package com.brirono.gcc.util.datas;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.brirono.gcc.util.dps.DadesDps;
import com.vignette.ext.templating.util.PageUtil;
import com.vignette.ext.templating.util.RequestContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatesTest {
    static RequestContext es, en;

    static RequestContext request(String url, Locale locale) {
        // Only getRequestURL and getLocale are stubbed, so the context depends on those two values
        // alone.
        HttpServletRequest req = mock(HttpServletRequest.class);
        when(req.getRequestURL()).thenReturn(new StringBuffer(url));
        when(req.getLocale()).thenReturn(locale);
        PageContext page = mock(PageContext.class);
        when(page.getRequest()).thenReturn(req);
        return PageUtil.getCurrentRequestContext(page);
    }

    @BeforeAll
    static void data() throws Exception {
        DadesDps.load();
        es = request("http://127.0.0.1/portal/inici", Locale.US); // the site's locale, es_ES
        en = request("http://127.0.0.1/altre", Locale.US);
    }

    @Test
    void datesForTheRequestLocale() throws Exception {
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), ComponentsData.getYear());
        assertTrue(ComponentsData.getData(es).endsWith(" de " + now.get(Calendar.YEAR)));
        // The English long date ends with the year followed by a space.
        assertTrue(ComponentsData.getData(en).endsWith(", " + now.get(Calendar.YEAR) + " "));
        assertTrue(ComponentsData.getDataBrirono(es).endsWith(new SimpleDateFormat("dd.MM.yyyy").format(now.getTime())));
        assertEquals("true", ComponentsData.dataDema(0));
        assertEquals("false", ComponentsData.dataDema(24));
        // For 15/02/2012, option 1 gives the days in February 2012 (29, a leap year), option 2
        // gives 4, which is Calendar's number for Wednesday, and option 3 gives the days in
        // January (31).
        assertEquals("29", ComponentsData.getInfoCalendar("15/02/2012", 1));
        assertEquals("4", ComponentsData.getInfoCalendar("15/02/2012", 2));
        assertEquals("31", ComponentsData.getInfoCalendar("15/02/2012", 3));
        // Option 3 from March 2024 gives February's 29, and from January 2024 it crosses into
        // December 2023, giving 31.
        assertEquals("29", ComponentsData.getInfoCalendar("31/03/2024", 3));
        assertEquals("31", ComponentsData.getInfoCalendar("15/01/2024", 3));
        // The timestamp becomes day-month-year with hours and minutes, and the seconds are
        // dropped.
        assertEquals("05-04-2011 10:30", DataNotes.dataformatnotapremsa("2011-04-05 10:30:00.0"));
        assertEquals("2011-04-05", DataNotes.getISOFormattedData(es, "05.04.2011", "dd.MM.yyyy"));
        assertEquals("Martes, 05 de abril de 2011", DataNotes.getData(es, "2011-04-05 10:30:00.0"));
        assertEquals("Tuesday, April 05, 2011 ", DataNotes.getData(en, "2011-04-05 10:30:00.0"));
        assertEquals("Martes, 05 de abril de 2011", DataNotes.getDataFormat(es, "05/04/2011", "dd/MM/yyyy"));
        // Day, month and year come as separate strings, "5", "4" and "2011", read with the pattern
        // yyyy-M-d.
        assertEquals("Martes, 05 de abril de 2011", DataNotes.getDataFormat(es, "5", "4", "2011", "yyyy-M-d"));
        assertEquals("05.04.2011", DataNotes.getDataFormat(es, "05/04/2011", "dd/MM/yyyy", "dd.MM.yyyy"));
        // Under the English context the same input is read with day and month swapped, giving
        // 04.05.2011.
        assertEquals("04.05.2011", DataNotes.getDataFormat(en, "05/04/2011", "dd/MM/yyyy", "dd.MM.yyyy"));
    }

    @Test
    void catalanLongDatesWriteThePrepositionOnce() {
        RequestContext ca = request("http://127.0.0.1/altre", new Locale("ca", "ES"));
        // Before a consonant the preposition is "de", and before a vowel it is elided to "d'".
        assertEquals("Dilluns, 17 de juliol de 2023", DataNotes.getData(ca, "2023-07-17 10:30:00.0"));
        assertEquals("Dilluns, 17 d'abril de 2023", DataNotes.getDataFormat(ca, "17/04/2023", "dd/MM/yyyy"));
        // Today's date must contain neither a doubled "de de" nor "d'd".
        assertFalse(ComponentsData.getData(ca).matches(".*(\\bde de\\b|d'd).*"));
        // The standalone month name is followed by " de ".
        assertTrue(ComponentsData.getData(ca).contains(new SimpleDateFormat("LLLL", ca.getLocale()).format(new Date()) + " de "));
    }

    @Test
    void anEmptyOrUnsupportedPatternGivesNull() {
        // An empty output pattern gives null rather than throwing; DataNotesInvalidFormatException
        // built with "" carries the Spanish message asserted below.
        assertNull(DataNotes.getDataFormat(es, "05/04/2011", "dd/MM/yyyy", ""));
        assertEquals("El formato esta vacio o no informado", new DataNotesInvalidFormatException("").getMessage());
        // A year-only output pattern is rejected, and so is an empty input pattern.
        assertNull(DataNotes.getDataFormat(es, "05/04/2011", "dd/MM/yyyy", "yyyy"));
        assertNull(DataNotes.getDataFormat(es, "05/04/2011", "", "dd.MM.yyyy"));
    }
}
