/*
 * Reads category-to-asset links from the VGNDAASSOCIATION table. Each link resolves either to a
 * ManagedObject, looked up by CMSOBJECTID through VMCUtils.getManagedObjectById, or to a
 * ClassificationNode built from CATEGORYID. Query strings built from quoted ids go to
 * getManagedObjectsBySQL or getCategoriesBySQL. Each opens a connection from the data source named
 * by dataSourceName, runs it with BasicSqlHelper and closes it in a finally block. The
 * ContentInstance and StaticFile variants filter the ManagedObject results by type. For a
 * collection of categories, one query form matches objects linked to any of them and the other to
 * all of them.
 */
package com.brirono.gcc.taxonomy;

import com.brirono.gcc.taxonomy.common.StringHelper;
import com.brirono.gcc.taxonomy.sql.BasicSqlHelper;
import com.brirono.gcc.taxonomy.util.ClassificationUtils;
import com.brirono.gcc.taxonomy.util.VMCExtErrorCode;
import com.brirono.gcc.taxonomy.util.VMCUtils;
import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.StaticFile;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements ClassificationDef to use its table and column name constants unqualified.
 */
public class ClassificationDBAssoc extends java.lang.Object implements Serializable, ClassificationDef
{
	/**
     * The logger to use
     */
    private static Logger logger = LogManager.getLogger(ClassificationDBAssoc.class);

    
    /**
     * Ends in a space so a WHERE clause from addWhereCategoryId or addWhereCMSObjectId can be
     * appended directly.
     */
    private static final String SELECT_ALL_FROM_VGNDAASSOCIATION = "SELECT * FROM " + VGNDAASSOCIATION_TABLE_NAME + " ";
    /**
     * Operator passed to the addWhere helpers, placed between the column name and the quoted id.
     */
    private static final String EQUALS = " = ";

	/** The data source name*/
	protected String dataSourceName= ClassificationUtils.getDefaultDataSource();

    /**
     * Search ManagedObjects by CategoryId
     * @param node
     * @return
     */
    public List getManagedObjectsByClassificationNode(ClassificationNode node) throws ApplicationException {
        // Select
        String select = SELECT_ALL_FROM_VGNDAASSOCIATION + addWhereCategoryId(EQUALS, node);
        // Selects all columns, but getManagedObjectsBySQL reads only CMSOBJECTID from each row.
        return getManagedObjectsBySQL(select);
    }

    /**
     * Gets a list of ContentInstances by category
     * 
     * @param node
     * @return
     * @throws ApplicationException
     */
    public List getContentInstancesByClassificationNode(ClassificationNode node) throws ApplicationException{
    	// Keeps only ContentInstance objects, in the order the query returned them; static files
    	// and other types are dropped.
    	List list = getManagedObjectsByClassificationNode(node);
    	List result = new ArrayList();
    	for (int i=0; i<list.size(); i++) {
    		ManagedObject mo = (ManagedObject)list.get(i);
    		if (mo instanceof ContentInstance) {
    			result.add(mo);
    		}    		
    	}
    	return result;
    }
    
    /**
     * Gets a list of StaticFiles by the category
     * @param node
     * @return
     * @throws ApplicationException
     */
    public List getStaticFilesByClassificationNode(ClassificationNode node) throws ApplicationException {
    	// Same filtering as above, keeping only StaticFile objects.
    	List list = getManagedObjectsByClassificationNode(node);
    	List result = new ArrayList();
    	for (int i=0; i<list.size(); i++) {
    		ManagedObject mo = (ManagedObject)list.get(i);
    		if (mo instanceof StaticFile) {
    			result.add(mo);
    		}    		
    	}
    	return result;
    }
    
    /**
     * Gets the categories that applied to this ManagedObject
     * 
     * @param mo
     * @return
     * @throws ApplicationException
     */
    public List getCategoriesByManagedObject(ManagedObject mo) throws ApplicationException{
        // Select
        String select = SELECT_ALL_FROM_VGNDAASSOCIATION + addWhereCMSObjectId(EQUALS, mo);
        // Each returned node is built from CATEGORYID alone; no other category data is loaded.
        return getCategoriesBySQL(select);
    }
    
    
    /**
     * Gets the categories that applied to this ContentInstance
     * @param ci
     * @return
     * @throws ApplicationException
     */
    public List getCategoriesByCI(ContentInstance ci) throws  ApplicationException{
        // A ContentInstance is a ManagedObject, so this delegates and matches on its content
        // management id.
        return getCategoriesByManagedObject(ci);
    }
    
    /**
     * Gets the categories that applied to this StaticFile
     * @param sf
     * @return
     * @throws ApplicationException
     */
    public List getCategoriesByStaticFile(StaticFile sf) throws  ApplicationException{
        return getCategoriesByManagedObject(sf);
    }
    
    /**
     * Gets the ManagedObjects to which categories are associated
     * 
     * @param classificationList
     * @param isClassificationAll
     * @return
     * @throws ApplicationException
     */
    public List getManagedObjectsByClassificationList(Collection classificationList, boolean isClassificationAll) throws ApplicationException {
        List list;
        // false matches objects linked to at least one listed category; true requires a link to
        // every listed category.
        if (!isClassificationAll) {
            list = getManagedObjectsBySQL(buildSelectAnyCategories(classificationList));
        } else {
             list = getManagedObjectsBySQL(buildSelectAllCategories(classificationList));
        }
        return list;
    }

    
    /**
     * Gets the ContentInstances that applied to the categories
     * @param classificationList
     * @param isClassificationAll
     * @return
     * @throws ApplicationException
     */
    public List getContentInstancesByClassificationList(Collection classificationList, boolean isClassificationAll) throws ApplicationException{
    	// Filters the combined result down to ContentInstance objects, keeping query order.
    	List list = getManagedObjectsByClassificationList(classificationList, isClassificationAll);
    	List ciList = new ArrayList();
    	for (int i=0; i<list.size(); i++) {
    		ManagedObject mo = (ManagedObject)list.get(i);
    		if (mo instanceof ContentInstance) {
    			ciList.add(mo);
    		}
    	}
    	return ciList;
    }
    
    /**
     * Gets the StaticFiles that applied to the categories
     * @param classificationList
     * @param isClassificationAll
     * @return
     * @throws ApplicationException
     */
    public List getStaticFilesByClassificationList(Collection classificationList, boolean isClassificationAll) throws ApplicationException{
    	// Filters the combined result down to StaticFile objects, keeping query order.
    	List list = getManagedObjectsByClassificationList(classificationList, isClassificationAll);
    	List sfList = new ArrayList();
    	for (int i=0; i<list.size(); i++) {
    		ManagedObject mo = (ManagedObject)list.get(i);
    		if (mo instanceof StaticFile) {
    			sfList.add(mo);
    		}
    	}
    	return sfList;    
    }

    /**
     * Builds one IN list of quoted category ids. For nodes a and b this gives "... WHERE
     * CATEGORYID IN (<a>,<b>)". An empty collection leaves out the WHERE clause, so every
     * associated object matches.
     */
    protected String buildSelectAnyCategories(Collection classificationList) {
        StringBuffer sb = new StringBuffer();
        Iterator it = classificationList.iterator();
        while (it.hasNext()) {
            ClassificationNode node = (ClassificationNode)it.next();
            sb.append(StringHelper.quoteSQLClause(node.getId()));
            // Adds a comma only between ids, never after the last.
            if (it.hasNext()) {
                sb.append(",");
            }
            
        }
        // DISTINCT keeps an object linked to several listed categories from appearing more than
        // once.
        String select = "SELECT distinct " + CMSOBJECTID_COLUMN + " FROM " + VGNDAASSOCIATION_TABLE_NAME;
        
        if (sb.length()>0) {
            select += " WHERE " + CATEGORYID_COLUMN+ " IN (" + sb.toString() +")";
        }
        
        return select;
    }
    
    /**
     * Builds one subquery per category, joined with AND. For nodes a and b this gives "WHERE
     * CMSOBJECTID IN (SELECT CMSOBJECTID ... WHERE CATEGORYID=<a>) AND CMSOBJECTID IN (... =<b>)",
     * so an object must be linked to both. An empty collection adds no WHERE clause and matches
     * every associated object.
     */
    protected String buildSelectAllCategories(Collection classificationList) {
        String select = "SELECT distinct " + CMSOBJECTID_COLUMN + " FROM " + VGNDAASSOCIATION_TABLE_NAME;
        
        StringBuffer sb = new StringBuffer();

        String clause = CMSOBJECTID_COLUMN + " IN (" + "SELECT " + CMSOBJECTID_COLUMN + " FROM " + VGNDAASSOCIATION_TABLE_NAME +
                " WHERE "+ CATEGORYID_COLUMN+ "=";
        String tClause;
        Iterator it = classificationList.iterator();
        while (it.hasNext()) {
            
        	ClassificationNode node = (ClassificationNode)it.next();
            // The closing parenthesis ends the subquery opened in clause.
            tClause = clause + StringHelper.quoteSQLClause(node.getId())+ ")";
            sb.append(tClause);
            if (it.hasNext()) {
                sb.append(" AND ");
            }
            
        }
        // With no nodes there is no condition, so the plain SELECT is returned.
        if (sb.length() > 0) {
            select += " WHERE " + sb.toString();
        }
        
        return select;
    }
    
    
    
    
    /**
     * Returns one ClassificationNode per non-null row, built from that row's CATEGORYID. The list
     * is never null and is empty when no rows match.
     */
    protected List getCategoriesBySQL(String select) throws ApplicationException {
       List classificationList = new ArrayList();
       Connection conn = null;
        try
        {
            // Get a connection
            String ds = getDataSourceName();
            // The data source name is read at call time, so a change made through
            // setDataSourceName applies to the next query.
            conn = BasicSqlHelper.getConnectionFromDataSource(ds);
            //
            // Run the select
            BasicSqlHelper sqlhelper = new BasicSqlHelper();
            List res = sqlhelper.select(conn, select);
            
            if (res != null && res.size() > 0)
            {
            	for (int i=0; i<res.size(); i++) {
            		HashMap hasMap = (HashMap) res.get(i);
	                if (hasMap == null)
	                {
	                    // Null rows are skipped.
	                    continue;
	                }
	                String id = (String)hasMap.get(CATEGORYID_COLUMN);
	                ClassificationNode cn = new ClassificationNode(id);
	                if (cn != null) {
	                    classificationList.add(cn);
	                }
            	}                
            }
        }
        catch(ApplicationException e) {
            // Rethrown unchanged so errors already mapped are not wrapped a second time.
            throw e;
        }
         catch(SQLException e) {
            // SQL failures get the SQL_EXCEPTION code; any other exception gets ILLEGAL_STATE
            // below.
            throw VMCUtils.getApplicationException(VMCExtErrorCode.SQL_EXCEPTION, ClassificationDBAssoc.class, e.getLocalizedMessage(), e); 
        } catch(Exception e)
        {
            throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationDBAssoc.class, e.getLocalizedMessage(), e); 
        }
        finally
        {
            if (conn != null)
            {
                try
                {   
                    // Close errors are ignored so they cannot replace the result or the exception
                    // in flight.
                    conn.close();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return classificationList;
    }
    
    
    /**
     * 
     * @param select
     * @return
     * @throws ApplicationException
     */
    protected List getManagedObjectsBySQL(String select) throws ApplicationException {
        // Resolves each row's CMSOBJECTID into a ManagedObject. Ids that resolve to null are
        // dropped, so the list can be shorter than the row count. Results keep the query's row
        // order.
        List list = new ArrayList();
        Connection conn = null;
        try
        {
            // Get a connection
            String ds = getDataSourceName();
            conn = BasicSqlHelper.getConnectionFromDataSource(ds);
            //
            // Run the select
            
            BasicSqlHelper sqlhelper = new BasicSqlHelper();
            List res = sqlhelper.select(conn, select);
            
            if (res != null && res.size() > 0)
            {
            	for (int i=0; i<res.size(); i++) {
            		HashMap hasMap = (HashMap) res.get(i);
	                if (hasMap == null)
	                {
	                    continue;
	                }
	                String objId = (String)hasMap.get(CMSOBJECTID_COLUMN);
	                ManagedObject mo = VMCUtils.getManagedObjectById(objId);
	                // Skipping null lookups keeps unresolved ids out of the result.
	                if (mo != null) {
	                    list.add(mo);
	                }
            	}
            	
            }
        }
        catch (ApplicationException e) {
            // Also passes through any ApplicationException thrown by getManagedObjectById,
            // unchanged.
            throw e;
        }
        catch(SQLException e) {
            throw VMCUtils.getApplicationException(VMCExtErrorCode.SQL_EXCEPTION, ClassificationDBAssoc.class, e.getLocalizedMessage(), e); 
            
        } catch(Exception e)
        {
            throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationDBAssoc.class, e.getLocalizedMessage(), e);
            
        }
        finally
        {
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return list;
    }
    
    /**
     * Produces for example " WHERE CATEGORYID = <quoted id>". The leading space is matched by the
     * trailing space of SELECT_ALL_FROM_VGNDAASSOCIATION.
     */
    private String addWhereCategoryId(String operation, ClassificationNode node) {
        StringBuffer sb = new StringBuffer();
        sb.append(" WHERE ");
        sb.append(CATEGORYID_COLUMN).append(operation).append(StringHelper.quoteSQLClause(node.getId()));
        return sb.toString();
   }
   
	private String addWhereCMSObjectId(String operation, ManagedObject mo) {
      StringBuffer sb = new StringBuffer();
      sb.append(" WHERE ");
      // The CMSOBJECTID value comes from the object's content management id, not from any other
      // identifier.
      String id = mo.getContentManagementId().getId();
      sb.append(CMSOBJECTID_COLUMN).append(operation).append(StringHelper.quoteSQLClause(id));
      return sb.toString();
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * Must be set before a query to take effect, since each query looks up the name when it runs.
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
    
}
