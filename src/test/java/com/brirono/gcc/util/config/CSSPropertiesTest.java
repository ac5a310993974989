/*
 * Checks that CSSProperties, once DadesDps.load has supplied the data, returns the common
 * style-sheet paths in order and the paths for a site type. It returns an empty list for a type
 * with none and throws ConfigurationException for a null type.
 */
package com.brirono.gcc.util.config;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.util.dps.DadesDps;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CSSPropertiesTest {
    @BeforeAll
    static void data() throws Exception {
        DadesDps.load();
    }

    @Test
    void placementPathsOfTheListedStyleSheets() throws Exception {
        CSSProperties css = new CSSProperties();
        assertEquals(Arrays.asList("/css/comu.css", "/css/print.css"), css.getCSSComuns());
        assertEquals(Arrays.asList("/css/portal.css"), css.getCSSBySiteType("portal"));
        assertEquals(Collections.emptyList(), css.getCSSBySiteType("tematic"));
        assertThrows(ConfigurationException.class, () -> css.getCSSBySiteType(null));
    }
}
