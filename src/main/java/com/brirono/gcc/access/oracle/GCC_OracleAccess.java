/*
 * Static entry point to an Oracle database that opens connections and runs raw SQL text on them.
 * getConnection resolves a connection name, first as a data source and otherwise as a configured
 * JDBC connection, and returns it with auto-commit off. execUpdate runs one statement and commits
 * it. execQuery runs a query and copies a window of rows into a Vector of column-name-to-string
 * maps. The caller owns the connection: neither method closes it, but each closes the statement
 * and result set it creates.
 */
package com.brirono.gcc.access.oracle;

import com.brirono.gcc.ApplicationException;
import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.SystemException;
import com.brirono.gcc.util.datasource.DataSourceLocator;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.config.ConfigUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Librería de clases para el acceso Oracle. Es un punto de acceso a BD
 */
public class GCC_OracleAccess
{


    private static Logger logger =
        LogManager.getLogger(GCC_OracleAccess.class);


    /**
     * Property key that getConnection(Properties) reads to find the connection name.
     */
    public static final String ORACLE_CONN_NAME = "oracle.conn.name";

    /**
     * Configura y devuelve una conexión a BD Oracle. Para ello lee el nombre
     * de la conexión de las propiedades recibidas.
     *
     * @param aProps propiedades con los datos del acceso a BD. Los nombres
     * de los campos para la configuración Oracle son:
     *    -	ORACLE_CONN_NAME
     *
     * @throws ConfigurationException si el nombre de la conexión no está
     * informado.
     * @throws SystemException si la conexión a BD no es posible.
     * @see #getConnection(String)
     * @return Connection
     */
    public static Connection getConnection(Properties aProps)
        throws ConfigurationException, SystemException
    {
        // A missing key yields null, which the String overload reports as ConfigurationException;
        // aProps itself must not be null.
        String oracleConnName = aProps.getProperty(ORACLE_CONN_NAME);
        return getConnection(oracleConnName);
    }

    /**
     * Obtiene una conexión a base de datos Oracle.
     *
     */
    public static Connection getConnection(String oracleConnName)
        throws ConfigurationException, SystemException
    {

        try
        {
            // A null or empty name throws ApplicationException here, which is logged and rewrapped
            // so the caller gets a ConfigurationException rather than a SystemException.
            checkNullObject(oracleConnName, "Imposible establecer la conexión Oracle.");
        }
        catch (Exception e)
        {
            logger.error(e, e);
            throw new ConfigurationException(e);
        }

        try
        {
            if(logger.isDebugEnabled())
                logger.debug("GCC_OracleAccess : getConnection ==> "+oracleConnName);
            //
            // Se busca primero un datasource; si no existe se usa la conexión JDBC configurada.
            //
            DataSource dataSource = DataSourceLocator.
                    getDataSource (oracleConnName);
            Connection conn = null;

            // When no data source exists under that name, the configured JDBC connection with the
            // same name is used instead.
            if(dataSource == null) {
                conn = ConfigUtil.getJDBCConnection(oracleConnName);

            } else {
                conn = dataSource.getConnection();
            }

            // If neither lookup yields a connection, conn is null and setAutoCommit below throws
            // NullPointerException, which the catch turns into SystemException.
            if(logger.isDebugEnabled())
                logger.debug("GCC_OracleAccess : getConnection conexion null? ==> "+conn);
            //
            // Por defecto estará en modo manual.
            //
            conn.setAutoCommit(false);

            // Work done on this connection outside execUpdate needs an explicit commit or rollback
            // by the caller.
            return conn;

        }
        catch(Throwable t)
        {
            // Every failure in lookup or setup, checked or unchecked, becomes SystemException with
            // the original as its cause.
            throw new SystemException(t);
        }
    }


    /**
     * Unbounded form that skips no rows and reads until the result set ends.
     */
    public static Vector execQuery(Connection conn,String query)
    	throws SystemException, ApplicationException
    {
    	return execQuery(conn,query,0,-1);
    }

    /**
     * Null or empty arguments throw ApplicationException before any statement is created.
     */
    public static void execUpdate( Connection conn,String query)
        throws SystemException, ApplicationException
    {

        checkNullObject(conn, "El parámetro de conexión es nulo.");
        checkNullObject(query, "El parámetro query es nulo.");

        Statement stmt = null;

        try
        {
            stmt = conn.createStatement();
            stmt.executeUpdate(query);
            // The commit is needed because connections from getConnection have auto-commit off;
            // without it the change would stay pending on the caller's connection.
            conn.commit();
        }
        catch(SQLException sqle)
        {
            // SQL errors are rethrown as SystemException without logging; any other error is
            // logged and wrapped as ApplicationException.
            throw new SystemException(sqle);
        }
        catch (Throwable t)
        {
            logger.error(t, t);
            throw new ApplicationException(t.getMessage(), t);
        }
        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch(SQLException e)
            {
                logger.error("execUpdate : Error closing statement ", e);
            }
        }

    }


    /**
     * Returns rows numOrg+1 through numOrg+numFinal, each as a HashMap of column name to getString
     * value; numFinal of -1 means no upper limit. For example, numOrg=10 and numFinal=5 skip ten
     * rows and return rows 11 to 15.
     */
    public static Vector execQuery(Connection conn,String query,int numOrg,int numFinal)
    	throws SystemException, ApplicationException
    {
        checkNullObject(conn, "El parámetro de conexión es nulo.");
        checkNullObject(query, "El parámetro query es nulo.");

        java.sql.Statement stmt = null;
        java.sql.ResultSet rset = null;
        java.util.HashMap row = null;
        String cValue = null;
    	Vector data = new Vector();

        try
        {
            stmt = conn.createStatement();

            rset = stmt.executeQuery(query);

            // Se saltan las primeras numOrg filas
            int count = 0;
            // The loop stops early when the result set runs out, leaving count below numOrg.
            for (;count < numOrg && rset.next();count++) {}

            if(logger.isDebugEnabled()) {
        	 logger.debug(" GCC_OracleAccess: execQuery : query ==> "+query);
                 logger.debug(" GCC_OracleAccess: execQuery : count "+count);
                 logger.debug(" GCC_OracleAccess: execQuery : count =>"+numOrg);
                 logger.debug(" GCC_OracleAccess: execQuery : count ==> "+numFinal);
            }

            // With fewer than numOrg rows nothing more is read and an empty Vector is returned;
            // otherwise count is reused to count collected rows.
            if (count >= numOrg)
            {
                count = 0;

                ResultSetMetaData mData = rset.getMetaData();
                int nColumns = mData.getColumnCount();

                // The limit is tested before next(), so no row past the window is consumed.
                while ((numFinal == -1 || (count < numFinal))  && rset.next())
                {
        	    count++;
                    row = new HashMap();

                    for(int i = 1 ; i <= nColumns ; i++)
                    {
                        // Keys are the driver's column names, so two columns with the same name
                        // share one key and the later value wins; SQL NULL is stored as a null
                        // value.
                        String cName = mData.getColumnName(i);
                        cValue = rset.getString(i);

                        row.put(cName, cValue);
                    }

                    data.add(row);
                }
            }

            return data;
        }
        catch(SQLException sqle)
        {
            throw new SystemException(sqle);
        }
        catch (Throwable t)
        {
            logger.error(t, t);
            throw new ApplicationException(t.getMessage(), t);
        }
        finally
        {
            // The result set and the statement are closed in separate try blocks, so a failure
            // closing one still lets the other close.
            try
            {
                if (rset != null) rset.close();
            }
            catch (Exception e)
            {
                logger.error("execQuery : Error closing resultSet",e);
            }

            try
            {
                if (stmt != null) stmt.close();
            }
            catch (Exception e)
            {
                logger.error("execQuery : Error closing statement",e);
            }
        }

    }


    /**
     * Throws a logged ApplicationException for null and for an empty String; any other object
     * passes.
     */
    private static void checkNullObject( Object object, String msg)
        throws ApplicationException
    {

        if (object == null)
        {
            ApplicationException ex = new ApplicationException(msg);
            logger.error(ex, ex);

            throw ex;
        }
        else if(object instanceof java.lang.String )
        {
            if(((String)object).length() == 0)
            {
                ApplicationException ex = new ApplicationException(msg);
                logger.error(ex, ex);

                throw ex;
            }
        }

    }
}
