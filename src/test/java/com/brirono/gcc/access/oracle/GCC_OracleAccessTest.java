/*
 * Tests JDBC access to the "Continguts" resource, which is backed by H2. The @BeforeAll method
 * points the repository at db/continguts.xml and loads activitats.sql through one connection. The
 * other tests open their own connections to query, page and update the data, look data sources up
 * by name, and check which exception type each failure produces.
 */
package com.brirono.gcc.access.oracle;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.ApplicationException;
import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.SystemException;
import com.brirono.gcc.util.datasource.DataSourceLocator;
import com.vignette.as.client.javabean.Repository;

import java.sql.Connection;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** JDBC access by resource name, through JNDI, on H2 (db/continguts.xml). */
class GCC_OracleAccessTest {

    static final String SQL = "SELECT TB0099_ID_COMARQUES, TB0099_ALIES FROM GCCTB0099_IDCOMARQUES ORDER BY TB0099_ID_COMARQUES";

    @BeforeAll
    static void dades() throws Exception {
        System.setProperty("vignette.repository", GCC_OracleAccessTest.class.getResource("/db/continguts.xml").getPath());
        Repository.reset();
        try (Connection c = GCC_OracleAccess.getConnection("Continguts")) {
            // RUNSCRIPT is an H2 command. The commit is needed because these connections come with
            // auto-commit off, as the next test asserts.
            c.createStatement().execute("RUNSCRIPT FROM 'classpath:db/activitats.sql'");
            c.commit();
        }
    }

    @Test
    void consultaIActualitzacio() throws Exception {
        Properties p = new Properties();
        p.setProperty(GCC_OracleAccess.ORACLE_CONN_NAME, "Continguts");
        try (Connection c = GCC_OracleAccess.getConnection(p)) {
            assertFalse(c.getAutoCommit());
            // After this insert, the query below expects two rows, ordered by id, with Osona
            // first.
            GCC_OracleAccess.execUpdate(c, "INSERT INTO GCCTB0099_IDCOMARQUES VALUES ('8', '40', 'Garrotxa')");
        }
        try (Connection c = GCC_OracleAccess.getConnection("Continguts")) {
            Vector files = GCC_OracleAccess.execQuery(c, SQL);
            assertEquals(2, files.size());
            assertEquals("Osona", ((Map) files.get(0)).get("TB0099_ALIES"));
            // With arguments 1 and 1, only the second row of the ordering comes back: id '8'.
            Vector pagina = GCC_OracleAccess.execQuery(c, SQL, 1, 1);
            assertEquals(1, pagina.size());
            assertEquals("8", ((Map) pagina.get(0)).get("TB0099_ID_COMARQUES"));
            // Removing the inserted row restores the table, so the two-row count still holds if
            // the test runs again on the same database.
            GCC_OracleAccess.execUpdate(c, "DELETE FROM GCCTB0099_IDCOMARQUES WHERE TB0099_ID_COMARQUES = '8'");
        }
    }

    @Test
    void dataSourcePerJndi() {
        DataSource ds = DataSourceLocator.getDataSource("Continguts");
        assertNotNull(ds);
        // A second lookup by the same name returns the same instance, and an unknown name gives
        // null rather than an exception.
        assertSame(ds, DataSourceLocator.getDataSource("Continguts"));
        assertNull(DataSourceLocator.getDataSource("NoHiEs"));
        DataSource propi = new JdbcDataSource();
        DataSourceLocator.addDataSource("Propi", propi);
        assertSame(propi, DataSourceLocator.getDataSource("Propi"));
    }

    @Test
    void errors() throws Exception {
        // Properties without ORACLE_CONN_NAME are a configuration error, an unknown resource name
        // is a system error, a null connection is an application error, and SQL on a missing table
        // is a system error.
        assertThrows(ConfigurationException.class, () -> GCC_OracleAccess.getConnection(new Properties()));
        assertThrows(SystemException.class, () -> GCC_OracleAccess.getConnection("NoHiEs"));
        assertThrows(ApplicationException.class, () -> GCC_OracleAccess.execQuery(null, SQL));
        try (Connection c = GCC_OracleAccess.getConnection("Continguts")) {
            assertThrows(SystemException.class, () -> GCC_OracleAccess.execQuery(c, "SELECT * FROM NO_HI_ES"));
            assertThrows(SystemException.class, () -> GCC_OracleAccess.execUpdate(c, "DELETE FROM NO_HI_ES"));
        }
    }
}
