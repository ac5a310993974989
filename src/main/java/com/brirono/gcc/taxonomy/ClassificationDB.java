/*
 * Reads taxonomy category rows from the VGNDATAXONOMYCATEGORY table and turns them into
 * ClassificationNode objects. The public finders build a SELECT string from values quoted by
 * StringHelper.quoteSQLClause. They hand it to loadClassification, which fills a node the caller
 * supplies from the first row, or to getClassificationNotes, which builds a new node for each row.
 * Both open a connection through getDbConnection and run the query with BasicSqlHelper. Both wrap
 * any failure in an ApplicationException with ILLEGAL_STATE and close the connection in a finally
 * block.
 */
package com.brirono.gcc.taxonomy;

import com.brirono.gcc.taxonomy.common.StringHelper;
import com.brirono.gcc.taxonomy.sql.BasicSqlHelper;
import com.brirono.gcc.taxonomy.util.ClassificationUtils;
import com.brirono.gcc.taxonomy.util.VMCExtErrorCode;
import com.brirono.gcc.taxonomy.util.VMCUtils;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.config.ConfigUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements ClassificationDef so its table and column name constants can be used unqualified in
 * the queries.
 */
public class ClassificationDB extends java.lang.Object implements Serializable, ClassificationDef
{

	/** The data source name*/
	
	protected String dataSourceName= ClassificationUtils.getDefaultDataSource();

	private static Logger logger = LogManager.getLogger(ClassificationDB.class);
	
    /**
     * The default constructor
     */
    public ClassificationDB()
    {
        super();
    }
    
    /**
     * Loads the classification node by ID
     * @param classification the classification node
     * @param id the ID
     * @return true if the classification node was loaded successfully
     */
    public boolean loadById(ClassificationNode classification, String id) throws ApplicationException
    {
		// Matches on the ID column with the id quoted by StringHelper.quoteSQLClause. Only the
		// first matching row is used, by loadClassification.
		String select = "SELECT * FROM " + TAXONOMYCATEGORY_TABLE_NAME+ " WHERE " + "ID" + " = " + StringHelper.quoteSQLClause(id);
        return loadClassification(classification, select);
    }
    
    /**
     * Loads the classification node by the path
     * @param classification the classification node
     * @param path the path to look for the classification node
     * @return true if the classification node was loaded successfully
     */
    public boolean loadByPath(ClassificationNode classification, String path) throws ApplicationException
    {
        // Same as loadById but matches the PATH column, so an exact path string is needed.
        String select = "SELECT * FROM " + TAXONOMYCATEGORY_TABLE_NAME+ " WHERE " + "PATH" + " = " + StringHelper.quoteSQLClause(path);
        return loadClassification(classification, select);
    }
    
    /**
     * Loads the classification node using the sql clause
     * @param classification the classification node
     * @param select the sql statement
     * @return true if the classification node was loaded successfully
     */
    protected boolean loadClassification(ClassificationNode classification, String select) throws ApplicationException
    {
        // Starts as null so the finally block closes the connection only if one was obtained.
        Connection con = null;
        try
        {
            // Get a connection
            con = getDbConnection();
            //
            // Run the select
            //
            BasicSqlHelper sqlhelper = new BasicSqlHelper();
            // Each row comes back as a HashMap keyed by column name, which
            // setClassificationProperties reads.
            List res = sqlhelper.select(con, select);
            
            // A null or empty result skips this block and ends in the false return at the bottom.
            if (res != null && res.size() > 0 )
            {
                // Only the first row is used. Any further rows matching the query are ignored.
                HashMap hasMap = (HashMap) res.get(0);
                if (hasMap == null)
                {
                    return false;
                }
                // setClassificationProperties always returns true, so any non-null first row
                // yields true.
                return setClassificationProperties(classification, hasMap);
            }
        }
        catch(Exception e)
        {
            // Every exception, including the ApplicationException from getDbConnection, is wrapped
            // again with ILLEGAL_STATE.
            throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationDB.class, e.getLocalizedMessage(), e);
        }
        finally
        {
            if (con != null)
            {
                try
                {
                    // Close errors are swallowed so they cannot replace the result or the
                    // exception already being thrown.
                    con.close();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        // Reached only when the query returned no rows.
        return false;
    }

    /**
     * Runs any SELECT on the category table and returns one ClassificationNode per non-null row.
     * The list is never null and is empty when nothing matches. Every finder that returns a list
     * goes through here.
     */
    public List getClassificationNotes(String select) throws  ApplicationException   {
    	List list = new ArrayList();
    	Connection con = null;
        try
        {
            // Get a connection
        	logger.debug("Obtenemos la Conexion");
        	con = getDbConnection();
        	logger.debug("Se ha obtenido la Conexion");
            //
            // Run the select
            //
            BasicSqlHelper sqlhelper = new BasicSqlHelper();
            List res = sqlhelper.select(con, select);
            if (res != null && res.size() > 0)
            {
            	for (int i=0; i<res.size(); i++) {
            		HashMap hasMap = (HashMap) res.get(i);
            		// Null rows are skipped rather than producing empty nodes.
            		if (hasMap != null) {
            			ClassificationNode classification = new ClassificationNode();
            			// The check always passes because setClassificationProperties returns
            			// true, so every non-null row is added in query order.
            			if (setClassificationProperties(classification, hasMap))
            				list.add(classification);            			
            		}            			             		
            	}            	            	
            }
        }
        catch(Exception e)
        {
        	throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationDB.class, e.getLocalizedMessage(), e); 	            
        }
        finally
        {
            if (con != null)
            {
                try
                {
                    con.close();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return list;
    }
    
    
    /**
     * Copies the ID, NAME, PARENTID, TAXONOMYID and PATH columns into the node, casting each to
     * String. A missing column leaves null. A non-String value throws ClassCastException, which
     * the callers wrap in an ApplicationException.
     */
    private boolean setClassificationProperties(ClassificationNode classification, HashMap properties) {
        classification.setId((String)properties.get(ID_COLUMN));
        classification.setName((String)properties.get(NAME_COLUMN));
        classification.setParentId((String)properties.get(PARENTID_COLUMN));
        classification.setTaxonomyId((String)properties.get(TAXONOMYID_COLUMN));
        classification.setPath((String)properties.get(PATH_COLUMN));
        return true;
    }
    
    public List getClassificationNodesByName(String name) throws  ApplicationException {
    	logger.debug("Obtenemos campos por nombre");
    	// Exact match on NAME, so several nodes with the same name all come back.
    	String select = "SELECT * FROM " + TAXONOMYCATEGORY_TABLE_NAME+ " WHERE " + "NAME" + " = " + StringHelper.quoteSQLClause(name);
    	logger.debug("Se ha montado el select");
    	return getClassificationNotes(select);
    }
    
    
    
    public List getClassificationNodesByPatternName(String name) throws  ApplicationException {
    	// Uses LIKE, so the quoted name is read as a SQL pattern. For example, "Sport%" returns
    	// every node whose name starts with "Sport".
    	String select = "SELECT * FROM " + TAXONOMYCATEGORY_TABLE_NAME+ " WHERE " + "NAME" + " LIKE " + StringHelper.quoteSQLClause(name);    	
    	return getClassificationNotes(select);
    }
    
    /**
     * Gets the connection from ConfigUtil.getASConnection. A null connection becomes an
     * IllegalStateException, which is then wrapped like any other failure. The caller owns the
     * connection and must close it.
     */
    private Connection getDbConnection() throws ApplicationException
    {
    	logger.debug("Conectamos");
        try
        {
            Connection conn = ConfigUtil.getASConnection();
            if (conn == null)
            {
                throw new java.lang.IllegalStateException("Failed to get connection from configutil");
            }
            logger.debug("Devuelvo la Conexion");
            return conn;
        }
        catch (Exception e)
        {
            throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationDB.class, e.getLocalizedMessage(), e); 
        }
    }
    
    public List getRootClassifications() throws ApplicationException
    {
		// A node counts as a root when PARENTID is NULL or equals a fixed marker string, so both
		// ways of storing "no parent" are found.
		String select = "SELECT * FROM " + TAXONOMYCATEGORY_TABLE_NAME+ " WHERE " + PARENTID_COLUMN+ " IS NULL  OR "+
						PARENTID_COLUMN+ " = " + StringHelper.quoteSQLClause("------------------------------------NULL");        
        return getClassificationNotes(select);
    }
    
    public List getChildren(ClassificationNode parent) throws  ApplicationException   {
		// Returns direct children only. parent.getId() must be set, because it is quoted into the
		// WHERE clause.
		String select = "SELECT * FROM " + TAXONOMYCATEGORY_TABLE_NAME+ " WHERE " + PARENTID_COLUMN + " = " + StringHelper.quoteSQLClause(parent.getId());
		return getClassificationNotes(select);
    }
    
    /**
     * Gets a list with one item if the id exists
     * 
     * @param id
     * @return
     * @throws ApplicationException
     */
    public List getNameById(String id) throws ApplicationException{
    	// Despite the name, returns a list of full ClassificationNode objects: one item if the id
    	// exists, empty otherwise.
    	String select = "SELECT * FROM " + TAXONOMYCATEGORY_TABLE_NAME+ " WHERE " + ID_COLUMN + " = " + StringHelper.quoteSQLClause(id);
    	return getClassificationNotes(select);
    }
    
    /**
     * Uses an Oracle hierarchical query that starts at the given node's id and follows PARENTID
     * links down through every level.
     */
    public List getAllChildren(ClassificationNode classification) throws  ApplicationException{
        // LEVEL > 1 excluye el propio nodo inicial del resultado.
    	String select = "SELECT " + ID_COLUMN + ", " + NAME_COLUMN + ", " + 
    							    PARENTID_COLUMN + ", " + TAXONOMYID_COLUMN + ", " + PATH_COLUMN + 
    		                 ",  LEVEL FROM " + TAXONOMYCATEGORY_TABLE_NAME + " WHERE LEVEL > 1 START WITH " + ID_COLUMN + 
    		                 " = " + StringHelper.quoteSQLClause(classification.getId()) + 
    		                 " CONNECT BY PRIOR " + ID_COLUMN + " = " + PARENTID_COLUMN;
    	// For a chain A -> B -> C started at A, the rows are B (LEVEL 2) and C (LEVEL 3). The
    	// LEVEL column is not copied into the nodes.
    	return getClassificationNotes(select);
	}

	/**
	 * Returns the data source name held by this object; the queries above take their connection
	 * from ConfigUtil instead.
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
}
