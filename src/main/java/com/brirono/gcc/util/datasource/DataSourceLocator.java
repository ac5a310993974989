package com.brirono.gcc.util.datasource;

import com.brirono.gcc.util.log.log4j.LogManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * 
 * Desa la referència a un datasource.
 * 
 * <p>Localitza un datasource mitjançant el seu nom.</p> 
 * <p>El nom és el que has utilitzat en el teu ear. </br>
 * Per exemple, el tag de descripció del recurs del web.xml:
 * 
 * <pre>
 * &lt;resource-ref&gt;
 *      &lt;description&gt;JDBC&lt;/description&gt;
 *      &lt;res-ref-name&gt;myds &lt;/res-ref-name&gt;
 *      &lt;res-type&gt;javax.sql.DataSource&lt;/res-type&gt;
 *      &lt;res-auth&gt;Container&lt;/res-auth&gt;
 * &lt;/resource-ref&gt;
 * </pre>
 * 
 * </p>
 * <p>Els datasources es desen en memòria pel seu nom; si no hi és, es cerca via JNDI
 * amb el prefix {@link #JNDI_PREFIX}.
 * </p>
 * 
 */
public class DataSourceLocator {

    /**
     * Created once per class load and shared by every caller.
     */
    private static final Logger _logger = LogManager.getLogger(DataSourceLocator.class);
    /**
     * Prefix dels JNDI dels datasources
     */
    public static final String JNDI_PREFIX = "java:comp/env/jdbc/";

    /**
     * Shared cache of datasources keyed by the name without the JNDI prefix. The synchronized
     * wrapper makes each get and put atomic on its own, but not the check-then-lookup-then-put
     * sequence in getDataSource.
     */
    private static Map dataSources = Collections.synchronizedMap(new HashMap());

    /**
     * Private so that the class is only used through its static methods.
     */
    private DataSourceLocator() {
    }

    /**
     * 
     * @param name
     *            Nom el datasource
     * @param dataSource
     *            El datasource
     */
    public static void addDataSource(String name, DataSource dataSource) {
        _logger.debug("addDataSource => BEGIN ");
        dataSources.put(name, dataSource);
        _logger.debug("addDataSource => END");
    }

    /**
     * 
     * @param name
     *            Nom del datasource
     * 
     * @return El datasource, o null si no s'ha pogut trobar.
     */
    public static DataSource getDataSource(String name) {

        if (_logger.isDebugEnabled()) {
            _logger.debug("getDataSource => BEGIN ");
            _logger.debug("getDataSource => obteniendo datasource de nombre  "
                    + name);
        }

        // The cache is checked first and JNDI is consulted only on a miss. For example, name
        // "myds" is looked up as "java:comp/env/jdbc/myds".
        DataSource dataSource = (DataSource) dataSources.get(name);
        if (dataSource == null) {
            try {
                final InitialContext initialContext = new InitialContext();
                dataSource = (DataSource) initialContext.lookup(JNDI_PREFIX
                        + name);
                // Only a lookup that returned without throwing is cached. Two threads missing the
                // same name may both look it up, and the later put replaces the earlier one.
                dataSources.put(name, dataSource);
            } catch (Exception e) {
                // Lookup errors are logged and not rethrown, so the caller gets null and nothing
                // is cached. The next call for that name tries JNDI again.
                _logger.error("getDataSource => error al obtener el datasource "
                				+ e.getMessage(), e);
            }
        }

        _logger.debug("getDataSource => END");
        return dataSource;
    }
}
