/*
 * Exercises two groups of helpers. The reflection helpers create instances from a class name and
 * set bean properties from string values. The resource bundle helpers find bundles, read single
 * keys with defaults, and filter keys by prefix.
 */
package com.brirono.gcc.util.dps;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.util.url.DadesURL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class ReflectionAndBundlesTest {

    @Test
    void instanciaIAssignaPropietats() throws Exception {
        assertTrue(ReflectionUtils.getInstance("java.util.ArrayList", List.class) instanceof ArrayList);
        // An ArrayList is not a Map, so asking for it as a Map yields null rather than an
        // exception, and an unknown class name yields null as well.
        assertNull(ReflectionUtils.getInstance("java.util.ArrayList", Map.class));
        assertNull(ReflectionUtils.getInstance("no.such.Class", Object.class));

        DadesURL url = new DadesURL();
        Hashtable<String, String> props = new Hashtable<>();
        props.put("host", "h");
        props.put("port", "8080");
        ReflectionUtils.setProperties(url, props);
        assertEquals("h", url.getHost());
        assertEquals(8080, url.getPort());
        // The value abc does not parse as the port number, so the earlier 8080 stays.
        ReflectionUtils.setProperty(url, "port", "abc");
        assertEquals(8080, url.getPort());
    }

    @Test
    void filtraPropietatsPerPrefix() {
        PropertyResourceBundle b = ResourceBundleUtils.getBundle("gcctest");
        Vector<String> excepcions = new Vector<>(List.of("domain"));
        // Keys under canal. come back with the prefix stripped, and the listed exception domain is
        // left out.
        assertEquals(Map.of("path", "/a", "id", "7"), ResourceBundleUtils.getProperties(b, "canal.", excepcions));
        assertEquals("def", ResourceBundleUtils.readProperty(b, "buit", "def"));
        assertNull(ResourceBundleUtils.readProperty(b, "cap"));
        assertNull(ResourceBundleUtils.getBundle("no_such_bundle"));
    }
}
