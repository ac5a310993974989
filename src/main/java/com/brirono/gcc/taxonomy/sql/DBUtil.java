/*
 * Runs single-parameter JDBC lookups against a datasource and returns the first column of the
 * first row as a string. Each public query method opens the static shared connection through
 * getConnection, prepares and runs the statement, and then closes the statement, result set and
 * connection in its finally block, so a connection lives for only one call. Both query methods are
 * static synchronized, which serializes their use of the shared connection field.
 */
package com.brirono.gcc.taxonomy.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Category;

/**
 * DBUtil Class
 */
public class DBUtil extends BasicSqlHelper {
    /**
     * Cached class object, filled lazily by the logger initializer below through classForName.
     */
    static Class dbUtilClass;

    // Logger Category (log4j)
    private static Category logger = Category.getInstance((dbUtilClass==null ? (dbUtilClass = classForName("com.brirono.gcc.taxonomy.sql.DBUtil")) : dbUtilClass).getName());

    // Database Connection
    private static Connection conn = null;


    /**
     * Setup the connection
     *
     * @param dataSource JNDI datasource
     */
    private static void getConnection(String dataSource) {
        // A connection is fetched only when none is held; a failure is logged and leaves conn
        // null, which callers check instead of catching an exception.
        if ( conn == null ) {
            try {
                conn = getConnectionFromDataSource(dataSource);
            } catch ( Exception e ) {
                logger.debug("Exception: " + e);
            }
        }

        if ( conn == null ) { logger.debug("Failed to get connection in getConnection()"); }
    }

    /**
     * Closes the shared connection
     */
    private static void closeConnection() {
        try {
            if ( conn != null ) {
                conn.close();
            } else {
                logger.debug("Connection was null, failed to close");
            }
        } catch ( Exception e ) {
            logger.debug("Error: Exception closing connection\n" + e);
        } finally {
            // Cleared even when close throws, so the next getConnection call always fetches a new
            // connection.
            conn = null;
        }
    }

    /**
     * Closes the result set and statement of a query
     */
    private static void closeQuery(PreparedStatement ps, ResultSet rs) {
        try {
            if ( rs != null ) { rs.close(); }
        } catch ( Exception e ) {
            logger.debug("Error: Exception closing result set\n" + e);
        }
        // A separate try means a failure closing the result set still lets the statement be
        // closed.
        try {
            if ( ps != null ) { ps.close(); }
        } catch ( Exception e ) {
            logger.debug("Error: Exception closing statement\n" + e);
        }
    }

    /**
     * Runs a query
     *
     * @param dataSource JNDI datasource
     * @param id   query parameter
     * @param sql  jdbc query
     * @return String field
     */
    public static synchronized String getQueryResult(String dataSource, String id, String sql) {
        // Stays empty when no connection is obtained or the query returns no rows, so an id that
        // matches no row yields "".
        String queryResult = "";
        PreparedStatement ps = null;
        ResultSet rs = null;
        logger.debug("Performing database query using values = (" + id + ", " + sql + ")");

        try {
            getConnection(dataSource);
            if ( conn != null ) {
                ps = conn.prepareStatement(sql);
                // The sql must have one placeholder as its only parameter, and it is bound here as
                // a string.
                ps.setString(1, id);
                rs = ps.executeQuery();
                if ( rs.next() ) {
                    queryResult = rs.getString(1);
                }
                logger.debug("Query returned result |" + queryResult + "|");
            }
        } catch ( Exception e ) {
            logger.debug("Error: Exception performing query\n" + e);
            // On any failure the input id itself is returned, so callers get the lookup key back
            // instead of an error.
            queryResult = id;
        } finally {
            closeQuery(ps, rs);
            closeConnection();
        }

        return queryResult;
    }

    /**
     * Runs a query
     *
     * @param dataSource JNDI datasource
     * @param id   query parameter
     * @param sql  jdbc query
     * @return String field
     */
    public static synchronized String getQueryResult(String dataSource, int id, String sql) {
        String queryResult = "";
        PreparedStatement ps = null;
        ResultSet rs = null;
        logger.debug("Performing database query using values = (" + id + ", " + sql + ")");

        try {
            getConnection(dataSource);
            if ( conn != null ) {
                ps = conn.prepareStatement(sql);
                ps.setInt(1, id);
                rs = ps.executeQuery();
                if ( rs.next() ) {
                    queryResult = rs.getString(1);
                }
                logger.debug("Query returned result |" + queryResult + "|");
            }
        } catch ( Exception e ) {
            logger.debug("Error: Exception performing query\n" + e);
            // Same fallback as the string overload, with the int rendered as text, so id 42 yields
            // "42".
            queryResult = String.valueOf(id);
        } finally {
            closeQuery(ps, rs);
            closeConnection();
        }

        return queryResult;
    }
    // Loads a class by name, turning a missing class into a NoClassDefFoundError
    static Class classForName(String s) {
      try {
         return Class.forName(s);
      }
      catch (ClassNotFoundException x) {
         // initCause keeps the ClassNotFoundException as the cause, and the cast is needed because
         // initCause returns Throwable.
         throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(x);
      }
    }
}
