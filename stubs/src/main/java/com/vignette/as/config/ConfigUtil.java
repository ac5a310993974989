// Stand-in for the host API, written from this project's callers.
package com.vignette.as.config;

import com.vignette.as.client.javabean.Repository;
import com.vignette.as.config.component.ASComponent;
import com.vignette.as.config.component.VMCComponent;
import com.vignette.authz.client.ejb.AuthzOps;
import com.vignette.cms.client.javabean.CMS;
import com.vignette.cms.client.javabean.WfOps;
import com.vignette.config.client.common.ConfigException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/** The host's settings, as the data file gives them. */
public class ConfigUtil {
    /** The URL path prefix of that name (such as static_file or rss_ip). */
    public static String getURLPathPrefix(String name) throws ConfigException {
        String prefix = Repository.get().prefixes.get(name);
        if (prefix == null)
            throw new ConfigException("No URL path prefix " + name);
        return prefix;
    }

    /** {url, user, password} of the JDBC resource of that name. */
    public static String[] getJDBCResource(String name) throws ConfigException {
        String[] r = Repository.get().jdbc.get(name);
        if (r == null)
            throw new ConfigException("No JDBC resource " + name);
        return r;
    }

    /** A new connection to the JDBC resource of that name. */
    public static Connection getJDBCConnection(String name) throws ConfigException, SQLException {
        String[] r = getJDBCResource(name);
        return DriverManager.getConnection(r[0], r[1], r[2]);
    }

    /** A new connection to the content-management database (resource VgnNonTxDataSource). */
    public static Connection getASConnection() throws ConfigException, SQLException {
        return getJDBCConnection("VgnNonTxDataSource");
    }

    public static boolean inMgmtCDS() throws ConfigException {
        return Repository.get().management;
    }

    public static ASComponent getASComponent() throws ConfigException {
        return new ASComponent();
    }

    public static VMCComponent getVMCComponent() throws ConfigException {
        return new VMCComponent();
    }

    public static CMS getCMS() throws ConfigException {
        return new CMS(null);
    }

    public static AuthzOps getAuthzOps() throws ConfigException {
        return new AuthzOps();
    }

    public static WfOps getWfOps() throws ConfigException {
        return new WfOps();
    }
}
