/*
 * Tests a query that maps rows to objects. Sample rows are loaded, and db/poblacions.xml is parsed
 * into def, which the tests share. GCC_ConsultaOracleFactory builds a query from the resource name
 * and the mapping. obte returns Poblacio instances filled through setDada, and obteXML wraps each
 * instance's getAsXML inside a results element.
 */
package com.brirono.gcc.ormapping.oracle;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.SystemException;
import com.brirono.gcc.ormapping.config.ORMappingDefinicio;
import com.brirono.gcc.ormapping.config.ORMappingXMLConfig;
import com.brirono.gcc.util.xml.XMLDefinible;
import com.vignette.as.client.javabean.Repository;
import com.vignette.as.config.ConfigUtil;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An OR-mapped query over the poblacions of comarca 5 (db/poblacions.xml, rows of db/activitats.sql). */
class GCC_ConsultaOracleTest {

    /** The mapped class the mapping file names. */
    public static class Poblacio implements XMLDefinible {
        /**
         * Holds the values that the query sets by attribute name. noms() reads the map directly to
         * see whether an id was set.
         */
        final Map<String, String> dades = new HashMap<String, String>();

        public void setDada(String id, String valor) {
            dades.put(id, valor);
        }

        public String getDataNotNull(String id) {
            return dades.get(id) == null ? "" : dades.get(id);
        }

        /**
         * The element name and the alies attribute's tag both come from the mapping, so the
         * expected XML shows poblacio and alias.
         */
        public String getAsXML(ORMappingDefinicio def) {
            return "<" + def.getTagXMLClase() + " nom='" + getDataNotNull("nom") + "' " + def.getTagXML("alies") + "='"
                    + getDataNotNull("alies") + "'/>";
        }
    }

    static ORMappingDefinicio def;

    @BeforeAll
    static void dades() throws Exception {
        System.setProperty("vignette.repository", GCC_ConsultaOracleTest.class.getResource("/db/continguts.xml").getPath());
        Repository.reset();
        try (Connection c = ConfigUtil.getJDBCConnection("Continguts")) {
            c.createStatement().execute("RUNSCRIPT FROM 'classpath:db/activitats.sql'");
        }
        def = ORMappingXMLConfig.parsea(GCC_ConsultaOracleTest.class.getResource("/db/poblacions.xml").getPath());
    }

    static String noms(List l) {
        StringBuilder sb = new StringBuilder();
        for (Object o : l)
            sb.append(((Poblacio) o).getDataNotNull("nom")).append(((Poblacio) o).dades.containsKey("id") ? "#" : "").append(' ');
        return sb.toString().trim();
    }

    @Test
    void consultaMapejada() throws Exception {
        GCC_ConsultaOracle consulta = GCC_ConsultaOracleFactory.newInstancia("Continguts", def);
        assertEquals("Berga Vic", noms(consulta.obte()));
        // The one-argument form returns only Berga. With two arguments, the first skips one row,
        // so Vic comes back both for a count of 1 and for a count of 5.
        assertEquals("Berga", noms(consulta.obte(1)));
        assertEquals("Vic", noms(consulta.obte(1, 5)));
        // The total counts every matching row, regardless of paging.
        assertEquals(2, consulta.obteTotal());
        assertEquals("vic", ((Poblacio) consulta.obte(1, 1).get(0)).getDataNotNull("alies"));
        assertEquals("<results><poblacio nom='Berga' alias='berga'/><poblacio nom='Vic' alias='vic'/></results>", consulta.obteXML());
        assertEquals("<results><poblacio nom='Vic' alias='vic'/></results>", consulta.obteXML(1, 1));
    }

    @Test
    void classeQueNoEsXMLDefinible() throws Exception {
        // A clone is changed so that the shared def stays intact for the other tests. String does
        // not implement XMLDefinible, so obte fails with ConfigurationException.
        ORMappingDefinicio altra = (ORMappingDefinicio) def.clone();
        altra.setClase("java.lang.String");
        assertThrows(ConfigurationException.class, () -> GCC_ConsultaOracleFactory.newInstancia("Continguts", altra).obte());
    }

    @Test
    void taulaQueNoHiEs() throws Exception {
        // A minimal mapping whose element names (m, t) differ from those in the full mapping file.
        // Only the attribute names and the nesting match.
        ORMappingDefinicio d = ORMappingXMLConfig.parsea(("<m class='" + Poblacio.class.getName() + "'><tables><t>NO_HI_ES</t>"
                + "</tables><attributes><attribute name='nom' column='NOM'/></attributes></m>").getBytes("UTF-8"));
        GCC_ConsultaOracle consulta = GCC_ConsultaOracleFactory.newInstancia("Continguts", d);
        assertThrows(SystemException.class, () -> consulta.obte());
        // Querying the missing table throws SystemException, while the total for the same query is
        // 0 rather than an exception.
        assertEquals(0, consulta.obteTotal());
    }
}
