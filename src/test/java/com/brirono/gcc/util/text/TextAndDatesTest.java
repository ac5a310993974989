/*
 * Collects checks for small text and date helpers: HTML tag normalisation, regex replace and
 * remove, XML indentation, conversion of internal timestamps to RFC 822 and RFC 3339, news-list
 * dates and embargo checks. It also covers Tools conversions and message formatting, uiItem
 * ordering and id derivation, and DadesURL query building. No test needs a repository or shared
 * state.
 */
package com.brirono.gcc.util.text;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.util.Tools;
import com.brirono.gcc.util.datas.CheckData;
import com.brirono.gcc.util.datas.FormatDates;
import com.brirono.gcc.util.ui.uiItem;
import com.brirono.gcc.util.url.DadesURL;
import com.brirono.gcc.util.xml.XMLFormatter;
import com.brirono.gcc.validador.validador;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.jupiter.api.Test;

class TextAndDatesTest {

    @Test
    void validadorIStringHelper() {
        // Tags are lowercased, BR becomes self-closing, and the U tag is dropped while its text is
        // kept.
        assertEquals("<br/><ul><li>x</li></ul>u", validador.validar("<BR><UL><LI>x</LI></UL><U>u</U>"));
        assertNull(validador.validar(null));
        assertEquals("a#b#", StringHelper.getStringReplacingAllMatched("a1b22", "\\d+", "#"));
        assertEquals("ac", StringHelper.getStringRemovingAllMatched("a1b2c", new String[] {"\\d", "b"}));
        // "(" is not a valid regex; the result "a1" shows that the digit pattern is not applied
        // either, so the input comes back unchanged.
        assertEquals("a1", StringHelper.getStringRemovingAllMatched("a1", new String[] {"\\d", "("}));
    }

    @Test
    void xmlFormatterIndentaAmbLaSevaCadena() {
        XMLFormatter f = new XMLFormatter("r");
        f.setIndent(true);
        f.setIndentString("\t");
        assertEquals("\t", f.getIndentString("x"));
        f.addAttribute("id", "1");
        // The root "r" gets its attribute, and each line of the content is indented by the
        // configured string.
        assertEquals("<r id=\"1\">\n\ta\n\tb\n</r>", f.format("a\nb"));
        f.clearDefinitions();
        // clearDefinitions removed the id attribute; formatAs wraps each list item in "i" inside
        // "l", and the empty item becomes a self-closing tag.
        assertEquals("<l>\n\t<i>\n\t\tx\n\t</i>\n\t<i/>\n</l>", f.formatAs("l", "i", Arrays.asList("x", "")));
    }

    @Test
    void datesInternesARfc() {
        // The fraction is milliseconds: with "ss.s" the ".5" replaced the seconds (09 -> 05).
        assertTrue(DateFormatter.internalAsRFC822("2010-03-05 14:07:09.5").startsWith("Fri, 5 Mar 2010 14:07:09 "));
        assertEquals("", DateFormatter.internalAsRFC822("no date"));
        assertEquals("2010-03-05T14:07:09Z", DateFormatter.internalAsRFC3339("2010-03-05 14:07:09.0"));
    }

    @Test
    void llistatNoticiesIEmbargament() throws Exception {
        // GregorianCalendar months start at 0, so 2 is March; the timestamp is passed as a string
        // of milliseconds.
        long ms = new GregorianCalendar(2010, 2, 5, 12, 0).getTimeInMillis();
        assertEquals("05/03/2010", FormatDates.formatLlistatNoticies(String.valueOf(ms)));
        // An empty input gives a single space.
        assertEquals(" ", FormatDates.formatLlistatNoticies(""));
        // The result is the string "true" for a date still in the future and "false" for one
        // already past.
        assertEquals("true", CheckData.dataEmbargament("2999-01-01 00:00:00.0"));
        assertEquals("false", CheckData.dataEmbargament("2000-01-01 00:00:00.0"));
    }

    @Test
    void tools() {
        assertEquals(12, Tools.fromStringToInteger("12"));
        // Text that is not a number gives null rather than an exception.
        assertNull(Tools.fromStringToInteger("x"));
        assertEquals("n=1234", Tools.formatMessage("n={0}", 1234));
        // A placeholder with no matching argument is left as written.
        assertEquals("a-b {2}", Tools.formatMessage("{0}-{1} {2}", new Object[] {"a", "b"}));
        // Only the capitalised first character is returned, not the whole string.
        assertEquals("A", Tools.getFirstCharCapital("abc"));
    }

    @Test
    void uiItemOrdenaIDadesUrlAfegeixParametres() throws Exception {
        // uiItem sorts by its number first and then by name, so z (0) comes before a and b (both
        // 1).
        uiItem b = new uiItem("b", 1), a = new uiItem("a", 1), z = new uiItem("z", 0);
        List<uiItem> items = new ArrayList<>(Arrays.asList(b, a, z));
        Collections.sort(items);
        assertEquals(Arrays.asList(z, a, b), items);
        // The space becomes "_" and the accented letter is also replaced by "_".
        assertEquals("Dades_b_siques", new uiItem("Dades b\u00e0siques").getNameId());

        DadesURL url = new DadesURL();
        url.addDefaultParam("a", "1");
        url.addDefaultParam("b", "x y");
        url.addDefaultParam("c", "%");
        url.addDefaultParam("d", null);
        // Parameters join with "&" in insertion order; the space is form-encoded as "+", "%" is
        // kept as is, and a null value leaves the bare key.
        assertEquals("a=1&b=x+y&c=%&d", url.getDefaultParams());
    }
}
