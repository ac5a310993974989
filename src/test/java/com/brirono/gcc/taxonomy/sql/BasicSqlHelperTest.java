/*
 * Exercises BasicSqlHelper and DBUtil against a real database reached by the data source name in
 * DS. The repository file is registered once for the class. Each test then opens its own
 * connection and starts from an existing but empty FITXES table. The tests check map-built
 * inserts, the shape of the row maps that select returns, row limits and rollback, quoting and
 * table metadata. They also cover writing and reading CLOB and BLOB columns, and DBUtil's
 * single-value query with one bound parameter.
 */
package com.brirono.gcc.taxonomy.sql;

import static org.junit.jupiter.api.Assertions.*;

import com.vignette.as.client.javabean.Repository;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The generic SQL helpers on a table of the test's own (H2 through JNDI, db/taxonomia.xml). */
class BasicSqlHelperTest {

    /**
     * Used both to open each test's connection and by DBUtil.getQueryResult, so both read the same
     * FITXES table.
     */
    static final String DS = "vignette.jdbc.VgnNonTxDataSource";
    final BasicSqlHelper h = new BasicSqlHelper();
    Connection c;

    @BeforeAll
    static void taula() throws Exception {
        // Must be set before Repository.reset so that whatever the reset reloads comes from this
        // file.
        System.setProperty("vignette.repository", BasicSqlHelperTest.class.getResource("/db/taxonomia.xml").getPath());
        Repository.reset();
    }

    @BeforeEach
    void obre() throws Exception {
        c = BasicSqlHelper.getConnectionFromDataSource(DS);
        // The table persists across tests on the same database, so it is created only when absent
        // and then emptied. Every test therefore starts with zero rows. The column order here is
        // the order that describeTable is expected to report.
        h.update(c, new String[] {"CREATE TABLE IF NOT EXISTS FITXES (ID VARCHAR2(10) PRIMARY KEY, NOM VARCHAR2(50), TEXT CLOB, DADES BLOB)",
                "DELETE FROM FITXES"});
    }

    @AfterEach
    void tanca() throws Exception {
        c.close();
    }

    @Test
    void seleccioIActualitzacio() throws Exception {
        // The apostrophe in NOM checks that buildInsertStatement escapes values, since the row
        // must read back as exactly "l'any".
        HashMap dades = new HashMap();
        dades.put("ID", "1");
        dades.put("NOM", "l'any");
        h.update(c, new String[] {BasicSqlHelper.buildInsertStatement("FITXES", dades), "INSERT INTO FITXES (ID, NOM) VALUES ('2', 'dos')"});
        // The alias TITOL shows that row maps are keyed by the result label, not by the column
        // name.
        List files = h.select(c, "SELECT ID, NOM AS TITOL FROM FITXES ORDER BY ID");
        assertEquals(2, files.size());
        Map fila = (Map) files.get(0);
        assertEquals("l'any", fila.get("TITOL"));
        // Keys match either case, and "0" gives the first selected column, so it returns ID "1".
        assertEquals("l'any", fila.get("titol"));
        assertEquals("1", fila.get("0"));
        // With two rows present, the limit of 1 cuts the result to one map.
        assertEquals(1, h.select(c, "SELECT ID FROM FITXES", 1).size());
        // A failing statement rolls back the ones before it.
        assertThrows(SQLException.class, () -> h.update(c, new String[] {"INSERT INTO FITXES (ID) VALUES ('3')", "DELETE FROM NO_HI_ES"}));
        // Still 2 rows, so the insert of '3' was undone when the second statement failed.
        assertEquals(2, h.select(c, "SELECT ID FROM FITXES").size());
        assertEquals("'l''any'", BasicSqlHelper.quoteSql("l'any"));
        assertTrue(h.tableExists(c, "FITXES"));
        assertFalse(h.tableExists(c, "NO_HI_ES"));
        List<Object> columnes = new ArrayList<Object>();
        // Each describeTable entry maps attribute names to maps whose "value" entry holds the
        // data.
        for (Object col : h.describeTable(c, "FITXES"))
            columnes.add(((Map) ((Map) col).get("COLUMN_NAME")).get("value"));
        assertEquals(Arrays.asList("ID", "NOM", "TEXT", "DADES"), columnes);
    }

    @Test
    void clobsIBlobs() throws Exception {
        // The LOB updates change an existing row chosen by a condition, so the row is inserted
        // first.
        h.update(c, "INSERT INTO FITXES (ID) VALUES ('L')");
        h.updateClobs(c, new String[] {"TEXT"}, new String[] {"hola"}, "FITXES", "ID = 'L'");
        LOB blob = new LOB(Types.BLOB);
        blob.setRawData(new byte[] {1, 2, 3});
        // As used here, updateClobs takes a bare condition while updateBlobs takes the full WHERE
        // clause.
        h.updateBlobs(c, new String[] {"DADES"}, new LOB[] {blob}, "FITXES", "WHERE ID = 'L'");
        HashMap fila = (HashMap) h.select(c, "SELECT TEXT, DADES FROM FITXES").get(0);
        assertEquals("hola", h.getField("TEXT", fila));
        assertArrayEquals(new byte[] {1, 2, 3}, ((LOB) fila.get("DADES")).getBytes());
        // Reads the CLOB straight through JDBC, so clobToString is tested on a driver Clob rather
        // than on select's result.
        ResultSet rs = c.createStatement().executeQuery("SELECT TEXT FROM FITXES");
        rs.next();
        assertEquals("hola", BasicSqlHelper.clobToString(rs.getClob(1)));
    }

    @Test
    void lobDeBytesComATextGuardaElsCaracters() throws Exception {
        LOB clob = new LOB(Types.CLOB);
        // A boxed Byte[] given to a CLOB must come back from toString as the text those bytes
        // spell.
        clob.setRawData(new Byte[] {65, 66});
        assertEquals("AB", clob.toString());
    }

    @Test
    void resultatDeConsultaPerJndi() throws Exception {
        h.update(c, "INSERT INTO FITXES (ID, NOM) VALUES ('7', 'set')");
        assertEquals("set", DBUtil.getQueryResult(DS, "7", "SELECT NOM FROM FITXES WHERE ID = ?"));
        // An int id matches the VARCHAR key just as the string "7" does.
        assertEquals("set", DBUtil.getQueryResult(DS, 7, "SELECT NOM FROM FITXES WHERE ID = ?"));
        // A query with no row gives an empty string, not null.
        assertEquals("", DBUtil.getQueryResult(DS, "8", "SELECT NOM FROM FITXES WHERE ID = ?"));
        // A failing query gives the id back.
        assertEquals("7", DBUtil.getQueryResult(DS, "7", "SELECT NOM FROM NO_HI_ES WHERE ID = ?"));
    }
}
