/*
 * Tests how WHERE text is built. A TuplaList of logical-name/value pairs is combined with a field
 * list that maps logical names to column names, through CondicionSQLFactory for single, OR and AND
 * conditions. The last test covers TuplaList's own ordering and lookups.
 */
package com.brirono.gcc.access.oracle.util;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.util.TuplaList;

import org.junit.jupiter.api.Test;

class CondicionSQLTest {

    /**
     * Maps the logical name nom to column NOM, and ciutat to CIUTAT.
     */
    static TuplaList fields() {
        TuplaList f = new TuplaList();
        f.addTupla("nom", "NOM");
        f.addTupla("ciutat", "CIUTAT");
        return f;
    }

    @Test
    void conditionsMapLogicalNamesToColumnsAndDoubleQuotes() throws Throwable {
        TuplaList t = new TuplaList();
        t.addTupla("nom", "O'Neil");
        // The quote in O'Neil is doubled, and the single condition is wrapped in parentheses.
        assertEquals("(NOM = 'O''Neil')", CondicionSQLFactory.nuevaInstancia(t, " AND ").concatCondiciones(fields()));
        t.addTupla("ciutat", "Reus");
        String or = CondicionSQLFactory.nuevaInstanciaOR(t).concatCondiciones(fields());
        // Only the parts are checked, because the test does not pin the order of the OR terms.
        assertTrue(or.contains("NOM = 'O''Neil'") && or.contains("CIUTAT = 'Reus'") && or.contains(" OR "), or);
        assertEquals("NOM='O''Neil' AND CIUTAT='Reus'", t.concatCondiciones("=", " AND ", fields()));
    }

    @Test
    void andOfTwoGroupsTakesMoreConditions() throws Throwable {
        TuplaList a = new TuplaList();
        a.addTupla("nom", "A");
        a.addTupla("ciutat", "B");
        TuplaList b = new TuplaList();
        b.addTupla("nom", "C");
        b.addTupla("ciutat", "D");
        CondicionSQLIfc and = CondicionSQLFactory.nuevaInstanciaAND(
                CondicionSQLFactory.nuevaInstanciaOR(a), CondicionSQLFactory.nuevaInstanciaOR(b));
        and.addCondicion("nom", "E");
        // The same condition is added twice but counts once, so two OR groups plus one nom
        // condition give a size of 3.
        and.addCondicion("nom", "E");
        assertEquals(3, and.size());
        String sql = and.concatCondiciones(fields());
        assertTrue(sql.contains(" AND ") && sql.contains("NOM = 'E'"), sql);
    }

    @Test
    void tuplaListOperations() {
        TuplaList t = new TuplaList();
        // With true as the third argument, codes come back in numeric order (2, 9, 10, not text
        // order), and a repeated code 2 replaces its value, so 2 maps to z and only 9 keeps y.
        t.addTupla("10", "x", true);
        t.addTupla("9", "y", true);
        t.addTupla("2", "y", true);
        t.addTupla("2", "z", true);
        assertArrayEquals(new String[] {"2", "9", "10"}, t.getCodigos());
        assertEquals("z", t.getValorConCodigo("2"));
        assertArrayEquals(new String[] {"9"}, t.getCodigosConValor("y"));
        assertTrue(t.hasCodigo("10"));
        assertEquals(-1, t.indexOf("11"));
        // TuplaList(true) keeps repeated codes, but the identical pair k=2 is stored once, leaving
        // two values for k.
        TuplaList rep = new TuplaList(true);
        rep.addTupla("k", "1");
        rep.addTupla("k", "2");
        rep.addTupla("k", "2");
        assertEquals(2, rep.getValoresConCodigo("k").length);
    }
}
