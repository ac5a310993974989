/*
 * Checks that a mapping parsed from a file path and the same mapping parsed from bytes both give
 * the same ORMappingDefinicio. The test covers class and tag, tables, conditions, attribute tags
 * and columns, hidden attributes, sort orders, identifiers and department columns.
 */
package com.brirono.gcc.ormapping.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ORMappingXMLConfigTest {

    /**
     * id has no tagxml, so its tag is its name. clau is hidden, so it gets INTERNAL_TAG instead of
     * k and is left out of the two non-hidden names. Each orderBy text is trimmed and goes to the
     * DESC or ascending list by its type.
     */
    static final String XML = "<mapping class='java.util.Date' tagxml='data'>"
            + "<detall column='ID'/><departament column='DEPT'/>"
            + "<tables><table>GCCTB0001 T</table></tables><conditions><condition>T.ACTIU = 1</condition></conditions>"
            + "<attributes><attribute name='id' column='T.ID'/><attribute name='nom' tagxml='titol' column='T.NOM'/>"
            + "<attribute name='clau' tagxml='k' column='T.CLAU' type='hidden'/></attributes>"
            + "<ordersBy><orderBy type='DESC'> T.DATA </orderBy><orderBy>T.NOM</orderBy></ordersBy></mapping>";

    @Test
    void parseaFileAndBytesGiveDefinition(@TempDir File dir) throws Exception {
        File f = new File(dir, "map.xml");
        Files.write(f.toPath(), XML.getBytes("UTF-8"));
        // Both parsing routes run through the same assertions.
        for (ORMappingDefinicio d : new ORMappingDefinicio[] {ORMappingXMLConfig.parsea(f.getPath()),
                ORMappingXMLConfig.parsea(XML.getBytes("UTF-8"))}) {
            assertEquals("java.util.Date", d.getClase());
            assertEquals("data", d.getTagXMLClase());
            assertEquals(Arrays.asList("GCCTB0001 T"), d.getTables());
            assertEquals(Arrays.asList("T.ACTIU = 1"), d.getCondicions());
            assertEquals("id", d.getTagXML("id"));
            assertEquals("titol", d.getTagXML("nom"));
            assertEquals("T.NOM", d.getColumna("nom"));
            assertEquals(ORMappingXMLConfig.INTERNAL_TAG, d.getTagXML("clau"));
            assertEquals(2, d.getAtributNamesNotHidden().length);
            assertEquals(Arrays.asList("T.DATA"), d.getOrdersByDesc());
            assertEquals(Arrays.asList("T.NOM"), d.getOrdersByAsc());
            assertEquals(Arrays.asList("ID"), d.getIdentificadors());
            assertEquals(Arrays.asList("DEPT"), d.getDepartament());
        }
    }
}
