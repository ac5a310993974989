/*
 * Reads and builds a taxonomy of classification categories in two ways: the plain static helpers
 * read the tree from the database through a new ClassificationDB on one fixed data source, while
 * the ...ByVCM helpers go through TaxonomyOpsLogic and throw outside the management stage. The
 * recursive walks (toXML, getPaths) start from the root nodes and call getChildren once per node,
 * so every level of the tree costs another database read. The instance methods build and run
 * managed-object queries filtered by classification paths, and setTaxonomyQuery must store a query
 * holding a taxonomy term before executeTaxonomyQuery can run it. createClassificationByPath adds
 * any missing levels of a slash-separated path from the top down.
 */
package com.brirono.gcc.taxonomy.util;

import com.brirono.gcc.taxonomy.ClassificationDB;
import com.brirono.gcc.taxonomy.ClassificationDef;
import com.brirono.gcc.taxonomy.ClassificationNode;
import com.brirono.gcc.taxonomy.common.StringHelper;
import com.brirono.gcc.taxonomy.common.XMLHelper;
import com.brirono.gcc.taxonomy.sql.BasicSqlHelper;
import com.vignette.as.client.common.ManagedObjectQueryProp;
import com.vignette.as.client.common.ManagedObjectWhereClause;
import com.vignette.as.client.common.MultiTypesDBQuery;
import com.vignette.as.client.common.Query;
import com.vignette.as.client.common.WhereClause;
import com.vignette.as.client.common.WhereTerm;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.ContentManagementOps;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.QueryManager;
import com.vignette.as.server.logic.taxonomy.TaxonomyOpsLogic;
import com.vignette.cms.client.common.ObjectId;
import com.vignette.cms.client.common.TaxonomyCategory;
import com.vignette.util.StringQueryOp;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

public class ClassificationUtils implements Serializable, ClassificationDef {

	private static final String THIS_CLASS_NAME = ClassificationUtils.class.getName();

	// Static Members
	private static Category logger = Category.getInstance(THIS_CLASS_NAME);

	/**
	 * Assigned only by setTaxonomyQuery, after it has checked the query's where clause for a
	 * taxonomy term, and read back by executeTaxonomyQuery.
	 */
	protected Query taxonomyQuery = null;

	// Static Methods
	
	public static boolean isRootClassificationByVCM(TaxonomyCategory tc) throws ApplicationException {
		
		String id = null;
		
		if (VMCUtils.isMgmtStage()) {
			
			// A category counts as a root when its parent id is empty or equals the fixed marker
			// string compared below.
			id = tc.getParentId().getId();
			
			return StringHelper.isEmpty(id)
				|| id.equals("------------------------------------NULL");

		} else {
			
			// Outside the management stage the check fails with APPLICATION_ERROR rather than
			// returning false.
			throw VMCUtils.getApplicationException(VMCExtErrorCode.APPLICATION_ERROR, ClassificationUtils.class,
	                "For use in management stage only", null);

		}
		
	}
	
	public static boolean isRootClassificationByVCM(String id) throws ApplicationException {
		
		TaxonomyCategory tc = null;
		
		if (VMCUtils.isMgmtStage()) {

			// Load the local logic class.
			TaxonomyOpsLogic tOps = TaxonomyOpsLogic.getInstance();
			
			ObjectId objId = null;
			
			try { 
				// The string id is wrapped as an ObjectId and the category is loaded through the
				// logic class; an ApplicationException passes through unchanged, and any other
				// failure, such as a bad id, is wrapped as ILLEGAL_STATE.
				objId = new ObjectId(id);
				tc = tOps.getTaxonomyCategory(objId);
			} catch (ApplicationException e) {
				throw e;
			} catch (Exception e) {
				throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationUtils.class,
		                e.getLocalizedMessage(), e);
			}

			// Delegates to the overload above, which repeats the stage check before reading the
			// parent id.
			return isRootClassificationByVCM(tc);
			
		} else {
			
			throw VMCUtils.getApplicationException(VMCExtErrorCode.APPLICATION_ERROR, ClassificationUtils.class,
	                "For use in management stage only", null);
			
		}
		
	}
	
	public static List getRootClassificationsByVCM() throws ApplicationException {
		
		// KO if not in mgmt
		
		assertMgmtStageOnly();
		
		List list = null;
		
		try {
			
			TaxonomyOpsLogic tOps = TaxonomyOpsLogic.getInstance();
			IPagingList paging = tOps.getRootCategories(true);
			// The paging result is flattened into one plain list of root categories.
			list = paging.asList();
			
		} catch (ApplicationException e) {
			
			// Both checked failures are rewrapped as ILLEGAL_STATE, so callers only ever have to
			// handle ApplicationException.
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationUtils.class,
	                e.getLocalizedMessage(), e);

		} catch (AuthorizationException e) {
			
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationUtils.class,
	                e.getLocalizedMessage(), e);

		}
		
		return list;
		
	}

	private static void assertMgmtStageOnly() throws ApplicationException {
		if (!VMCUtils.isMgmtStage()) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.APPLICATION_ERROR, ClassificationUtils.class,
	                "For use in management stage only", null);
		}
	}
	
	public static String getDefaultDataSource() {
		// Every ClassificationDB and SQL helper in this class reads through this one data source
		// name.
		return "vignette.jdbc.VgnNonTxDataSource";
	}

	public static List getRootClassifications() throws ApplicationException {
		// A fresh ClassificationDB is created for each call and pointed at the default data
		// source, so nothing is cached between calls.
		ClassificationDB cd = new ClassificationDB();
		cd.setDataSourceName(getDefaultDataSource());

		return cd.getRootClassifications();
	}

	public static List getChildren(ClassificationNode parent) throws ApplicationException {
		ClassificationDB cd = new ClassificationDB();
		cd.setDataSourceName(getDefaultDataSource());

		return cd.getChildren(parent);

	}
	
	public static List getChildrenByVCM(TaxonomyCategory parent) throws ApplicationException {
		// Uses the string form of the parent's ObjectId and inherits the management-stage check
		// from the overload below.
		return getChildrenByVCM(parent.getId().getId());
	}
	
	/**
	 * 
	 * @param parentId
	 * @return the child categories, retrieved by using the VCM API
	 * @throws ApplicationException
	 */
	public static List getChildrenByVCM(String parentId) throws ApplicationException {
		
		// Only in mgmt
		assertMgmtStageOnly();  
		
		// Initialization
		TaxonomyOpsLogic tOps = null;
		
		try {
		
			// Load the local logic class.
			tOps = TaxonomyOpsLogic.getInstance();
		
			// Call the required API, and return the results.
    		IPagingList paging = tOps.getSubCategories(parentId, true);
    		List list = paging.asList();
		
    		return list;
    		
    	} 
    	catch (ApplicationException e) {
			// Platform errors are rethrown as they are so they keep their own code; any other
			// exception becomes ILLEGAL_STATE.
			throw e;
    	}
		catch (Exception e) {
    		throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationUtils.class,
                e.getLocalizedMessage(), e);
    	}
	}

	public static String toXML() throws ApplicationException {
		return toXML(false);
	}

	/**
	 * Writes one TAX_CATEGORY element per root inside a Tax-Categories element, and each element
	 * holds its children nested inside it, so the XML mirrors the depth of the tree.
	 */
	public static String toXML(boolean isForImport) throws ApplicationException {
		StringBuffer sb = new StringBuffer();

		List root = getRootClassifications();
		for (int i = 0; i < root.size(); i++) {
			ClassificationNode ci = (ClassificationNode) root.get(i);
			sb.append(toXMLForClassificationNode(ci, isForImport));
		}

		return XMLHelper.mkXmlNode("Tax-Categories", sb.toString());
	}

	private static String toXMLForClassificationNode(ClassificationNode node, boolean isForImport) throws ApplicationException {
		StringBuffer sb = new StringBuffer();

		// The import form keeps only NAME, plus DESC and the children, and leaves out the ids and
		// path; the full form writes ID, NAME, PARENT_ID, TAXONOMY_ID and PATH.
		if (isForImport) {
			sb.append(XMLHelper.mkXmlNode("NAME", node.getName()));
		} else {
			sb.append(XMLHelper.mkXmlNode("ID", node.getId())).append(XMLHelper.mkXmlNode("NAME", node.getName())).append(XMLHelper.mkXmlNode("PARENT_ID", node.getParentId())).append(
					XMLHelper.mkXmlNode("TAXONOMY_ID", node.getTaxonomyId())).append(XMLHelper.mkXmlNode("PATH", node.getPath(), true));
		}

		// A description that fails to load does not stop the export; an empty DESC element is
		// written in its place.
		try {
			sb.append(XMLHelper.mkXmlNode("DESC", node.getDescription(), true));
		} catch (ApplicationException ignore) {
			sb.append(XMLHelper.mkXmlNode("DESC", null, false));
		}

		// Children are written after the node's own fields and inside its element, depth-first.
		List children = getChildren(node);
		if (children.size() > 0) {
			for (int i = 0; i < children.size(); i++) {
				ClassificationNode child = (ClassificationNode) children.get(i);
				sb.append(toXMLForClassificationNode(child, isForImport));
			}
		}

		return XMLHelper.mkXmlNode("TAX_CATEGORY", sb.toString());
	}

	public static String[] getTaxonomyIds() throws ApplicationException {
		// Each row's ID column becomes one array entry, in result-set order.
		String select = "select ID from VGNDATAXONOMY";

		Connection conn = null;
		try {

			String ds = getDefaultDataSource();
			conn = BasicSqlHelper.getConnectionFromDataSource(ds);

			BasicSqlHelper help = new BasicSqlHelper();
			List res = help.select(conn, select);

			if (res.size() > 0) {

				String[] returns = new String[res.size()];
				for (int i = 0; i < res.size(); i++) {
					Map map = (Map) res.get(i);
					returns[i] = (String) map.get("ID");
				}
				return returns;

			} else {
				// An empty table is treated as an error; this IllegalStateException is caught
				// below and rethrown as an ILLEGAL_STATE ApplicationException.
				throw new IllegalStateException("Taxonomy object not available in table VGNDATAXONOMY");
			}

		} catch (SQLException e) {

			// SQLException is caught before the general Exception, so database errors keep the
			// SQL_EXCEPTION code.
			throw VMCUtils.getApplicationException(VMCExtErrorCode.SQL_EXCEPTION, ClassificationUtils.class,
	                e.getLocalizedMessage(), e);

		} catch (Exception e) {

			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ClassificationUtils.class,
	                e.getLocalizedMessage(), e);

		} finally {
			// The connection is closed on every path, and a failure to close is swallowed so it
			// cannot replace the result or the original error.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ignore) {
				}
			}
		}
	}

	public List getManagedObjectsByClassification(StringQueryOp op, String classificationPath) throws ApplicationException, ValidationException {
		// Wraps the single operator and path into one-element arrays; with only one term, the
		// match-any flag makes no difference to the result.
		StringQueryOp[] ops = { op };
		String[] classificatinPaths = { classificationPath };

		return getManagedObjectsByClassifications(ops, classificatinPaths, true);
	}

	public List getManagedObjectsByClassifications(String[] classificationPaths, boolean isMatchAny) throws ApplicationException, ValidationException {
		// Every path is compared with EQUAL.
		StringQueryOp op = StringQueryOp.EQUAL;

		return getManagedObjectsByClassifications(op, classificationPaths, isMatchAny);
	}

	public List getManagedObjectsByClassifications(StringQueryOp op, String[] classificationPaths, boolean isMatchAny) throws ApplicationException,
			ValidationException {
		// The single operator is repeated once per path so that ops[i] pairs with
		// classificationPaths[i]; for example, two paths with EQUAL give {EQUAL, EQUAL}.
		StringQueryOp[] ops = new StringQueryOp[classificationPaths.length];
		for (int i = 0; i < classificationPaths.length; i++) {
			ops[i] = op;
		}

		return getManagedObjectsByClassifications(ops, classificationPaths, isMatchAny);
	}

	public List getManagedObjectsByClassifications(StringQueryOp[] ops, String[] classificationPaths, boolean isMatchAny) throws ApplicationException,
			ValidationException {
		MultiTypesDBQuery query = null;
		List result = null;

		// Operators and paths pair by index, so their lengths must match; for example, 2 operators
		// for 3 paths fail here with ILLEGAL_ARGUMENT before any query is built.
		if (ops.length != classificationPaths.length) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_ARGUMENT, ClassificationUtils.class,
	                "QueryOps and Classification Paths do not match", null);
		}

		query = createMOQuery(ops, classificationPaths, isMatchAny);

		// All result pages are collected into one list.
		IPagingList page = QueryManager.execute(query);
		result = page.asList();

		return result;
	}

	public List executeTaxonomyQuery() throws ValidationException, ApplicationException {
		Query query = null;
		QueryManager queryMgr = null;

		IPagingList page = null;
		List result = null;

		// The query comes from the field stored by setTaxonomyQuery.
		query = getTaxonomyQuery();
		UtilityObject.assertNull("TaxonomyQuery", query);

		// Using the queryManager to execute the Query
		page = QueryManager.execute(query);
		result = page.asList();

		return result;
	}

	public MultiTypesDBQuery createMOQuery(StringQueryOp[] ops, String[] classificationPaths, boolean isMatchAny) throws ApplicationException {

		ManagedObjectWhereClause clause = new ManagedObjectWhereClause();
		// isMatchAny decides how the per-path taxonomy terms added below are combined.
		clause.setMatchAny(isMatchAny);

		for (int i = 0; i < classificationPaths.length; i++) {
			StringQueryOp op = ops[i];
			String path = classificationPaths[i];
			// Each operator-and-path pair adds one taxonomy term to the clause.
			clause.checkTaxonomy(op, path);
		}

		MultiTypesDBQuery query = new MultiTypesDBQuery();
		query.setMatchAllContents(true);
		query.setWhereClause(clause);

		return query;
	}

	public Query getTaxonomyQuery() {
		return taxonomyQuery;
	}

	public void setTaxonomyQuery(Query taxonomyQuery) throws ApplicationException {

		// Throws before the field is touched unless the query has a ManagedObjectWhereClause with
		// at least one TAXONOMY term, so an unsuitable query never replaces the stored one.
		WhereClause clause = taxonomyQuery.getWhereClause();

		// Validation
		if (clause instanceof ManagedObjectWhereClause) {

			// Check if there is a taxonomy conditions in the Where Clause
			ManagedObjectWhereClause moClause = (ManagedObjectWhereClause) clause;
			ArrayList list = moClause.getTermList();

			boolean found = false;
			// Stops at the first taxonomy term; other kinds of terms may sit alongside it.
			for (int i = 0; i < list.size(); i++) {
				WhereTerm term = (WhereTerm) list.get(i);
				if (term.getProp().equals(ManagedObjectQueryProp.TAXONOMY)) {
					found = true;
					break;
				}
			}

			if (!found) {
				throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, this,
		                "Query is not appropriate for TaxonomyQuery", null);
			}

			this.taxonomyQuery = taxonomyQuery;

		} else {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_ARGUMENT, this,
	                "WhereClause is not instance of ManagedObjectWhereClause", null);
		}
	}

	/**
	 * Collects the paths of the whole tree in pre-order, each parent before its children; sorting,
	 * when asked, then orders them as strings, for example /a, /a/b, /b.
	 */
	public static List getPaths(boolean isSorted) throws ApplicationException, ValidationException {
		List paths = new ArrayList();

		List roots = getRootClassifications();
		for (int i = 0; i < roots.size(); i++) {
			ClassificationNode node = (ClassificationNode) roots.get(i);
			addPaths(paths, node);
		}

		if (isSorted) {
			Collections.sort(paths);
		}

		return paths;
	}

	public static ClassificationNode getClassificationNodeByPath(String path) throws ApplicationException {

		// loadByPath fills this empty node, and the node is returned only when the load reports
		// success.
		ClassificationNode node = new ClassificationNode();

		ClassificationDB cd = new ClassificationDB();
		cd.setDataSourceName(getDefaultDataSource());
		// null when no category has that path.
		return cd.loadByPath(node, path) ? node : null;

	}

	public static List getPaths(String path, boolean isSorted) throws ApplicationException, ValidationException {
		ClassificationNode node = getClassificationNodeByPath(path);

		List paths = new ArrayList();

		// An unknown path gives an empty list rather than an error.
		if (node != null) {
			addPaths(paths, node);
		}
		if (isSorted) {
			Collections.sort(paths);
		}

		return paths;
	}

	/**
	 * Adds this node's path, then recurses into each child, making one getChildren read per node.
	 */
	private static void addPaths(List paths, ClassificationNode node) throws ApplicationException, ValidationException {
		String path = node.getPath();
		paths.add(path);

		List children = getChildren(node);
		if (children.size() > 0) {
			for (int i = 0; i < children.size(); i++) {
				ClassificationNode child = (ClassificationNode) children.get(i);
				addPaths(paths, child);
			}
		}

	}

	public static ClassificationNode createClassificationByPath(String path) throws ApplicationException {
		try {
			ClassificationNode node = getClassificationNodeByPath(path);

			// An existing node is returned at once; otherwise the path is rebuilt one segment at a
			// time from the top.
			if (node == null) {
				// The tokenizer skips empty segments, so "a//b/" and "/a/b" both yield a and b and
				// build /a and then /a/b.
				StringTokenizer tokenizer = new StringTokenizer(path, "/");

				String parentPath = "";
				String currentPath = "";

				while (tokenizer.hasMoreTokens()) {

					String currentPathSegment = tokenizer.nextToken();
					currentPath = new StringBuffer().append(parentPath).append("/").append(currentPathSegment).toString();

					ClassificationNode n = getClassificationNodeByPath(currentPath);
					if (n == null) {
						// Only the missing levels are added, and parents always before their
						// children.
						ContentManagementOps.addCategory(currentPath, "Auto-created through " + THIS_CLASS_NAME);
					}

					parentPath = currentPath;
				}

				// Reloads using the rebuilt path, which always starts with a slash even when the
				// input did not.
				node = getClassificationNodeByPath(currentPath);
			}

			return node;
		} catch (ApplicationException e) {
			// The same rethrow-or-wrap pattern as above, so callers only see ApplicationException.
			throw e;
		} catch (Exception e) {
			throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ProjectUtils.class, null, e);
		}
	}

}
