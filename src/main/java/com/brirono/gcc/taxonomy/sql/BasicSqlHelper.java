/*
 * JDBC helper that gets connections from JNDI, runs SQL text, and turns each result row into a
 * HashMap keyed several ways. It also runs batches of update commands in one transaction, writes
 * large CLOB and BLOB column values in two phases, and builds SQL string literals and INSERT text.
 * select hands each LOB value it reads to a fresh instance of the configured LOBDef handler class,
 * and getField and getFieldObject read values back out of the row maps. Callers supply and close
 * the connections. updateClobs and updateBlobs restore the caller's auto-commit setting, but
 * update leaves auto-commit off.
 */
package com.brirono.gcc.taxonomy.sql;

import com.brirono.gcc.taxonomy.common.StringHelper;
import com.brirono.gcc.util.log.log4j.LogManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import oracle.sql.CLOB;

import org.apache.log4j.Logger;

public class BasicSqlHelper implements Serializable {
  private static Logger logger = LogManager
      .getLogger(BasicSqlHelper.class);
  /**
   * getField returns this for a key that maps to null, which covers both SQL NULL values and keys
   * absent from the row map.
   */
  public static final String DEFAULT_NULL_STR = "";
  /**
   * Strict threshold for the two-phase LOB write: updateClobs compares character length and
   * updateBlobs compares LOB.size(). For example, 3999 is bound directly, while 4000 takes the
   * placeholder-then-put path.
   */
  public static final int DATA_MAX_SIZE = 4000; // 4K de maxim a l'oracle per dada de blob o clob
  /**
   * Stays null after the no-argument constructor until setLOBHandler or getLOBHandler fills it.
   * Only its class is used by select, which instantiates that class afresh for each LOB value.
   */
  protected LOBDef lobHandler = null;

  public BasicSqlHelper() {
  }

  /**
   * Obtiene la conexion del dsName que se le pasa por parametros
   */
  public static Connection getConnectionFromDataSource(String dsName) throws NamingException, SQLException {
    // The naming context serves only the lookup and is closed in finally even on failure. The
    // connection is returned open and the caller owns it. Naming and SQL errors are logged and
    // rethrown unchanged.
    InitialContext initialContext = null;
    DataSource dataSource = null;
    Connection conn = null;
    try {
      initialContext = new InitialContext();
      logger.debug("Se obtiene el ds del dsName--getConnectionFromDataSource");
      dataSource = (DataSource) initialContext.lookup(dsName);
      logger.debug("Se obtiene la Conexion del DataSource");
      conn = dataSource.getConnection();
    } catch (NamingException e) {
      logger.error(e, e);
      throw e;
    } catch (SQLException e) {
      logger.error(e, e);
      throw e;
    } finally {
      try {
        if (initialContext != null) {
          initialContext.close();
        }
      } catch (NamingException e) {
        logger.error(e, e);
      }
    }
    return conn;
  }

  public BasicSqlHelper(LOBDef lob) {
    setLOBHandler(lob);
  }

  /**
   * A null argument installs a default LOB, so lobHandler is never null after this call.
   */
  public void setLOBHandler(LOBDef lob) {
    if (lob == null) {
      this.lobHandler = new LOB();
    } else {
      this.lobHandler = lob;
    }
  }

  /**
   * Lazily creates a default LOB on first use, so select works even after the no-argument
   * constructor.
   */
  public LOBDef getLOBHandler() {
    if (lobHandler == null)
      lobHandler = new LOB();
    return lobHandler;
  }

  /**
   * Returns true when JDBC column metadata has at least one row for tableName, with catalog and
   * schema unrestricted. Per JDBC, tableName is a pattern, so '_' and '%' act as wildcards. Any
   * exception, including a null connection, yields false instead of propagating.
   */
  public boolean tableExists(Connection conn, String tableName) {
    DatabaseMetaData dbmeta = null;
    ResultSet rs = null;
    try {
      dbmeta = conn.getMetaData();
      if (dbmeta == null)
        return false;
      rs = dbmeta.getColumns(null, null, tableName, null);
      if (rs == null) {
        return false;
      }
      return rs.next() == true;
    } catch (Exception ex) {
      return false;
    } finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException ignore) {
      }
    }
  }

  /**
   * Returns one map per column of the table as reported by DatabaseMetaData.getColumns. Each map
   * is keyed by metadata field name, and each value is a map holding that field's value, position,
   * runtime class name and name.
   */
  public List describeTable(Connection conn, String tableName) throws SQLException {
    List results = new ArrayList();
    ResultSet rs = null;
    try {
      DatabaseMetaData dbmeta = conn.getMetaData();
      rs = dbmeta.getColumns(null, null, tableName, null);
      ResultSetMetaData meta = rs.getMetaData();
      int count = meta.getColumnCount();
      while (rs.next()) {
        HashMap cols = new HashMap(count);
        for (int i = 0; i < count; i++) {
          Object ob = rs.getObject(i + 1);
          if (rs.wasNull())
            ob = null;
          String colname = meta.getColumnName(i + 1);
          HashMap map = new HashMap();
          map.put("value", ob);
          // The position is zero-based and stored as a String. For example, the fourth metadata
          // field gets "3".
          map.put("order", Integer.toString(i));
          map.put("class", (ob == null) ? null : ob.getClass().getName());
          map.put("colname", colname);
          cols.put(colname, map);
        }
        results.add(cols);
      }
      return results;
    } catch (SQLException se) {
      throw se;
    } finally {
      try {
        if (rs != null)
          rs.close();
      } catch (SQLException ignore) {
      }
    }
  }

  public List select(Connection conn, String sql) throws SQLException, BasicSqlHelperException {
    return this.select(conn, sql, -1);
  }

  /**
   * Runs sql as a plain Statement and copies each row into a HashMap. The statement is closed in
   * finally, which per JDBC also closes its result set, so LOB values must be converted before the
   * loop ends. maxRows of zero or less means no limit.
   */
  public List select(Connection conn, String sql, long maxRows) throws SQLException, BasicSqlHelperException {
    List results = new ArrayList();
    Statement stmt = null;
    try {
      logger.debug("Select--conn.createStatement");
      stmt = conn.createStatement();
      logger.debug("Execute la query");
      // execute returns false when the SQL produced an update count instead of rows. In that case
      // the method returns null rather than an empty list.
      if (stmt.execute(sql) == true) {
        ResultSet rs = stmt.getResultSet();
        ResultSetMetaData meta = rs.getMetaData();
        int count = meta.getColumnCount();
        long rowNum = 0;
        while (rs.next()) {
          HashMap cols = new HashMap(count);
          for (int i = 0; i < count; i++) {
            Object ob = rs.getObject(i + 1);
            if (rs.wasNull()) {
              ob = null;
            } else if (ob instanceof Blob || ob instanceof Clob) {
              // if ob is a lob, use a new instance of the lob handler to convert the lob data
              try {
                // Needs a public no-argument constructor on the handler class. Any failure,
                // including one raised inside captureData, becomes a BasicSqlHelperException.
                ob = ((LOBDef) getLOBHandler().getClass().newInstance()).captureData(ob);
              } catch (Throwable t) {
                t.printStackTrace();
                throw new BasicSqlHelperException(
                    "failed to convert LOB to " + getLOBHandler().getClass().getName() + " with message: "
                        + t.getMessage());
              }
            }
            String columnName = meta.getColumnName(i + 1);
            String columnLabel = meta.getColumnLabel(i + 1);
            // Each value is stored under several keys. For column ID with label ident at position
            // 0, the keys are "ID", "id", "0", "IDENT" and "ident". The label keys are added only
            // when the label differs from the name ignoring case.
            cols.put(columnName.toUpperCase(), ob);
            cols.put(columnName.toLowerCase(), ob);
            cols.put(i + "", ob);
            if (!columnName.toLowerCase().equals(columnLabel.toLowerCase())) {
              cols.put(columnLabel.toUpperCase(), ob);
              cols.put(columnLabel.toLowerCase(), ob);
            }
          } // for
          rowNum++;
          results.add(cols);
          // Checked after the row is added, so maxRows 10 returns exactly 10 rows when at least 10
          // exist.
          if (maxRows > 0 && rowNum >= maxRows) {
            break;
          }
        } // while
      } else {
        logger.debug("Retornamos null");
        return null;
      }
    } catch (SQLException sqla) {
      throw sqla;
    } finally {
      try {
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      } catch (SQLException sqlb) {
        throw sqlb;
      }
    }
    return results;
  }

  public void update(Connection conn, String sql) throws SQLException {
    String[] sqlarray = new String[] { sql };
    update(conn, sqlarray);
  }

  /**
   * Runs every command on one statement and commits once, so the batch is applied all or nothing.
   * On an SQLException the connection is rolled back and the original exception rethrown. If the
   * rollback itself fails, that error is thrown instead.
   */
  public void update(Connection conn, String[] sqlCommands) throws SQLException {
    Statement stmt = null;
    try {
      // Auto-commit is not restored afterwards, so the connection stays in manual-commit mode when
      // this returns.
      conn.setAutoCommit(false);
      stmt = conn.createStatement();
      for (int i = 0; i < sqlCommands.length; i++) {
        stmt.executeUpdate(sqlCommands[i]);
      }
      conn.commit();
      if (stmt != null) {
        stmt.close();
        stmt = null;
      }
    } catch (SQLException sqla) {
      try {
        if (conn != null)
          conn.rollback();
      } catch (SQLException sqlb) {
        throw sqlb;
      }
      throw sqla;
    } finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
      } catch (SQLException sqlc) {
        throw sqlc;
      }
    }
  }

  /**
   * Converts a row value to text: a Clob is read fully through clobToString, null gives
   * DEFAULT_NULL_STR, and anything else uses toString. A failure reading the Clob is wrapped in
   * BasicSqlHelperException.
   */
  public String getField(Object colname, HashMap row) throws BasicSqlHelperException {
    Object value = row.get(colname);
    String stringValue;
    if (value != null) {
      if (value instanceof Clob) {
        try {
          stringValue = clobToString((Clob) value);
        } catch (Exception e) {
          throw new BasicSqlHelperException(e, "Failed to convert CLOB to String: " + e.getMessage());
        }
      } else {
        stringValue = value.toString();
      }
    } else {
      stringValue = DEFAULT_NULL_STR;
    }
    return stringValue;
  }

  public Object getFieldObject(Object colname, HashMap row) {
    Object val = row.get(colname);
    return val;
  }

  /**
   * Requires at least one row. Returns every key of the first row map in HashMap iteration order,
   * so for maps built by select each column appears under all its alias keys, including the
   * positional ones.
   */
  public List getColumns(List rows) {
    HashMap row = (HashMap) rows.get(0);
    Iterator iterator = row.keySet().iterator();
    List columns = new ArrayList();
    while (iterator.hasNext()) {
      columns.add(iterator.next());
    }
    return columns;
  }

  public List execStoredProc() throws SQLException {
    throw new SQLException("not yet implemented");
  }

  /**
   * Returns true if the first token of whereClause is 'where'
   **/
  private boolean hasWhere(String whereClause) {
    // whereClause must be non-null. The comparison ignores case, so "  WHERE id=1" returns true,
    // while "id=1" returns false and callers prepend WHERE.
    whereClause = whereClause.trim();
    StringTokenizer tokenizer = new StringTokenizer(whereClause);
    if (tokenizer.hasMoreTokens()) {
      String where = tokenizer.nextToken();
      if (where.equalsIgnoreCase("where"))
        return true;
    }
    return false;
  }

  /**
   * Writes clobValues[i] into column clobNames[i] of every row that whereClause selects. All
   * columns are written in one transaction, and the caller's auto-commit setting is restored in
   * finally. A SQLException rolls back and is rethrown, a BasicSqlHelperException passes through
   * without rollback, and any other exception is wrapped.
   */
  public void updateClobs(Connection conn, String[] clobNames, String[] clobValues, String tableName, String whereClause)
      throws SQLException, BasicSqlHelperException {
    if (conn == null || conn.isClosed()) {
      throw new BasicSqlHelperException("null connection or connection closed");
    }
    // if lob name numbers not equal to value numbers
    if (clobNames.length != clobValues.length) {
      throw new BasicSqlHelperException("column to value pair not equal");
    }
    PreparedStatement stmt = null;
    // Saved so that finally can restore it, whether the method commits or fails.
    boolean prevAutoCommit = conn.getAutoCommit();
    conn.setAutoCommit(false);
    StringBuffer sql = null;
    try {
      int numCols = clobNames.length;
      // A single zero byte bound as the placeholder value for large LOBs before their content is
      // written in the second phase.
      byte[] bytes = new byte[1];
      bytes[0] = 0;
      // Signature of putString(long, String), looked up by reflection on whatever LOB object the
      // driver returns.
      Class[] params = new Class[] { long.class, Class.forName("java.lang.String") };
      for (int i = 0; i < numCols; i++) {
        boolean done = false;
        sql = new StringBuffer("");
        sql.append("UPDATE ").append(tableName).append(" ");
        sql.append("SET ").append(clobNames[i]).append("=?");
        if (!hasWhere(whereClause))
          sql.append(" WHERE");
        sql.append(" ").append(whereClause);// append where clause for updating target rows
        stmt = conn.prepareStatement(sql.toString());
        // A null or empty value writes SQL NULL, a value under DATA_MAX_SIZE characters is bound
        // directly, and a longer value gets the placeholder and is finished below.
        if (clobValues[i] != null && !clobValues[i].equals("")) {
          if (clobValues[i].length() < DATA_MAX_SIZE) {
            logger.info("stream directly");
            stmt.setCharacterStream(1, new StringReader(clobValues[i]), clobValues[i].length());
            done = true;
          } else {
            logger.info("stream huge");
            stmt.setAsciiStream(1, new ByteArrayInputStream(bytes), 1);
          }
        } else {
          logger.info("set null");
          stmt.setNull(1, java.sql.Types.CLOB);
          done = true;
        }
        stmt.execute();
        stmt.close();
        // now calling putstring method to fill the data into lob data place
        if (!done) {
          sql = new StringBuffer("");
          sql.append("SELECT ");
          sql.append(clobNames[i]);
          sql.append(" FROM ").append(tableName);
          if (!hasWhere(whereClause))
            sql.append(" WHERE");
          sql.append(" ").append(whereClause);// append where clause for updating target rows
          stmt = conn.prepareStatement(sql.toString());
          ResultSet rs = stmt.executeQuery();
          // Only the first matching row receives the text. No row at all raises an SQLException,
          // which triggers a rollback.
          if (rs.next()) {
            Object clobObj = rs.getObject(1);
            try {
              Method putString = (clobObj.getClass()).getMethod("putString", params);
              if (putString == null)
                throw new BasicSqlHelperException("method putString() is not found");
              logger.info("slam ...");
              // Offset 1 is the first character position of the LOB.
              Object[] args = { new Long(1), clobValues[i] };
              putString.invoke(clobObj, args);
            } catch (Exception ex) {
              ex.printStackTrace();
              throw ex;
            }
          } else {
            throw new SQLException("Can't select clob field uniquely");
          }
          stmt.execute();
          stmt.close();
        }
      }
      // Committed once after every column, so a failure on a later column also rolls back the
      // earlier ones.
      conn.commit();
    } catch (SQLException se) {
      if (conn != null) {
        try {
          conn.rollback();
        } catch (SQLException ser) {
          ser.printStackTrace();
          throw ser;
        }
      }
      throw se;
    } catch (BasicSqlHelperException de) {
      // remember the exception raised by ourselves
      throw de;
    } catch (Exception e) {
      // Wraps reflection failures and similar errors, keeping the message of the original
      // exception.
      throw new BasicSqlHelperException(e, e.getMessage());
    } finally {
      if (stmt != null) {
        stmt.close();
      }
      conn.setAutoCommit(prevAutoCommit);
    }
  }

  /**
   * Wraps text in single quotes and doubles each embedded quote. For example, a'b gives 'a''b',
   * while null or empty text gives an empty quoted literal.
   */
  public static String quoteSql(String text) {
    if (text == null || text.length() == 0)
      return "''";
    StringBuffer resultBuffer = new StringBuffer();
    int apostropheIndex = 0;
    String chunk = new String();
    // The step skips the chunk just copied plus the quote that ended it. With a'b, i goes from 0
    // to 1+1=2, and the next search finds no quote, so "b" is appended.
    for (int i = 0; (i < text.length()); i += chunk.length(), i++) {
      apostropheIndex = text.indexOf("'", i);
      if (apostropheIndex == -1) {
        resultBuffer.append(text.substring(i, (text.length())));
        break;
      }
      chunk = text.substring(i, apostropheIndex);
      resultBuffer.append(chunk);
      resultBuffer.append("''");
    }
    return "'" + resultBuffer.toString() + "'";
  }

  /**
   * Same two-phase write as updateClobs, but for byte values held in LOB objects, with
   * putBytes(long, byte[]) as the reflective writer. The rollback, rethrow, wrap and auto-commit
   * restore rules match updateClobs.
   */
  public void updateBlobs(Connection conn, String[] blobNames, LOB[] blobValues, String tableName, String whereClause)
      throws SQLException, BasicSqlHelperException {
    if (conn == null || conn.isClosed()) {
      throw new BasicSqlHelperException("null connection or connection closed");
    }
    // if lob name numbers not equal to value numbers
    if (blobNames.length != blobValues.length) {
      throw new BasicSqlHelperException("column to value pair not equal");
    }
    PreparedStatement stmt = null;
    boolean prevAutoCommit = conn.getAutoCommit();
    conn.setAutoCommit(false);
    StringBuffer sql = null;
    try {
      int numCols = blobNames.length;
      byte[] bytes = new byte[1];
      bytes[0] = 0;
      Class[] params = new Class[] { long.class, byte[].class };
      for (int i = 0; i < numCols; i++) {
        boolean done = false;
        sql = new StringBuffer("");
        sql.append("UPDATE ").append(tableName).append(" ");
        sql.append("SET ").append(blobNames[i]).append("=?");
        if (!hasWhere(whereClause))
          sql.append(" WHERE");
        sql.append(" ").append(whereClause);// append where clause for updating target rows
        stmt = conn.prepareStatement(sql.toString());
        // A null LOB, null bytes or zero-length bytes write SQL NULL. Otherwise size() decides
        // between direct binding and the placeholder path.
        if (blobValues[i] != null && blobValues[i].getBytes() != null && blobValues[i].getBytes().length != 0) {
          if (blobValues[i].size() < DATA_MAX_SIZE) {
            stmt.setBinaryStream(1, new ByteArrayInputStream(blobValues[i].getBytes()), (int) blobValues[i].size());
            done = true;
          } else {
            stmt.setAsciiStream(1, new ByteArrayInputStream(bytes), 1);
          }
        } else {
          stmt.setNull(1, java.sql.Types.BLOB);
          done = true;
        }
        stmt.execute();
        stmt.close();
        // now calling putBytes method to fill the data into lob data place
        if (!done) {
          sql = new StringBuffer("");
          sql.append("SELECT ");
          sql.append(blobNames[i]);
          sql.append(" FROM ").append(tableName);
          if (!hasWhere(whereClause))
            sql.append(" WHERE");
          sql.append(" ").append(whereClause);// append where clause for updating target rows
          stmt = conn.prepareStatement(sql.toString());
          ResultSet rs = stmt.executeQuery();
          if (rs.next()) {
            Object blobObj = rs.getObject(1);
            try {
              // Looked up on the runtime class of the driver's object, and invoked below at offset
              // 1 with the full byte array.
              Method putBytes = (blobObj.getClass()).getMethod("putBytes", params);
              if (putBytes == null)
                throw new BasicSqlHelperException("method putBytes() is not found");
              Object[] args = { new Long(1), blobValues[i].getBytes() };
              putBytes.invoke(blobObj, args);
            } catch (Exception ex) {
              ex.printStackTrace();
              throw ex;
            }
          } else {
            throw new SQLException("Can't select blob field uniquely");
          }
          stmt.execute();
          stmt.close();
        }
      }
      conn.commit();
    } catch (SQLException se) {
      if (conn != null) {
        try {
          conn.rollback();
        } catch (SQLException ser) {
          ser.printStackTrace();
          throw ser;
        }
      }
      throw se;
    } catch (BasicSqlHelperException de) {
      // remember the exception raised by ourselves
      throw de;
    } catch (Exception e) {
      // The message names the exception class of the original failure.
      throw new BasicSqlHelperException(e, "exception raised from " + e.getClass().getName()
          + " at method " + "updateblobs(Connection,Hashtable)");
    } finally {
      if (stmt != null) {
        stmt.close();
      }
      conn.setAutoCommit(prevAutoCommit);
    }
  }

  /**
   * get string from given CLOB data
   */
  public static String clobToString(Clob clob) throws Exception {
    StringBuffer buf = new StringBuffer("");
    // Read from a InputStream buffer
    int size = 10;// default chunk size 10
    InputStream in = null;
    // A driver CLOB supplies its own buffer size. Other Clob implementations are read 10 bytes at
    // a time.
    if (clob instanceof CLOB) {
      CLOB clobber = (CLOB) clob;
      size = clobber.getBufferSize();
      in = clobber.getAsciiStream();
    } else {
      in = clob.getAsciiStream();
    }
    byte[] buffer = new byte[size];
    int length = -1;
    try {
      while ((length = in.read(buffer)) != -1) {
        // Each chunk of ASCII-stream bytes is decoded with the platform default charset.
        buf.append(new String(buffer, 0, length));
      }
    } finally {
      in.close();
    }
    return buf.toString();
  }

  /**
   * Builds INSERT text from column-to-value entries. It returns the empty output when data is null
   * or StringHelper.isEmpty judges tableName empty. Columns and values come from the same key
   * iteration, so their positions match.
   */
  public static String buildInsertStatement(String tableName, HashMap data) {
    String output = "";
    List columns = new ArrayList();
    List values = new ArrayList();
    if (data == null || StringHelper.isEmpty(tableName)) {
      return output;
    }
    Set set = data.keySet();
    Iterator iterator = set.iterator();
    while (iterator.hasNext()) {
      // Keys and values must be Strings, or these casts throw ClassCastException.
      String key = (String) iterator.next();
      columns.add(key);
      values.add((String) data.get(key));
    }

    output = "insert into " + tableName + "(" + StringHelper.concat(columns, ",", false) + ") values ("
        + StringHelper.concat(values, ",", true) + ")";
    return output;
  }
}
