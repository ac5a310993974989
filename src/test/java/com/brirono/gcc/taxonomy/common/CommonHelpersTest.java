package com.brirono.gcc.taxonomy.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class CommonHelpersTest {

    @Test
    void llistes() {
        List<String> l1 = new ArrayList<>(List.of("a", "b", "c")), l2 = new ArrayList<>(List.of("b", "c", "d"));
        assertEquals(List.of("b", "c"), ListUtils.removeDuplicates(l1, l2));
        assertEquals(List.of("a"), l1);
        assertEquals(List.of("d"), l2);
        assertEquals(List.of("b", "c", "a"), ListUtils.combine(List.of("a", "b"), List.of("b", "c")));
        assertEquals(List.of("a", "b"), ListUtils.alphaStrings(new String[] {"b", "a", "b"}));
    }

    @Test
    void parellsNomValor() {
        NameValuePair p = new NameValuePair("q", "a b&c");
        assertEquals("a+b%26c", p.getValueUrlEncoded());
        assertEquals(p, new NameValuePair("q", "a b&c"));
        assertTrue(p.compareTo(new NameValuePair("r", "")) < 0);
        assertThrows(IllegalArgumentException.class, () -> new NameValuePair("", "v"));
    }

    @Test
    void propietatsDeFitxer() {
        PropertyFileHelper h = PropertyFileHelper.getInstance();
        assertEquals("7", h.getProperty("gcctest.properties", "canal.id"));
        assertFalse(h.containsKey("gcctest.properties", "cap"));
        assertNull(h.getProperty("no_such.properties", "canal.id"));
    }
}
