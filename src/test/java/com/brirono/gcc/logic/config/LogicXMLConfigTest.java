/*
 * Checks that LogicXMLConfig.parsea reads a logic element's class attribute and each param's
 * name/value pair from UTF-8 bytes into a LogicDefinicio.
 */
package com.brirono.gcc.logic.config;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LogicXMLConfigTest {

    @Test
    void parseaGivesClassAndParams() throws Exception {
        LogicDefinicio d = LogicXMLConfig.parsea(("<config><logic class='a.b.Logica'>"
                + "<param name='max' value='10'/><param name='ordre' value='DESC'/></logic></config>").getBytes("UTF-8"));
        assertEquals("a.b.Logica", d.getClase());
        assertEquals("10", d.getParam("max"));
        assertEquals("DESC", d.getParam("ordre"));
        assertEquals(2, d.getParamNames().length);
    }
}
