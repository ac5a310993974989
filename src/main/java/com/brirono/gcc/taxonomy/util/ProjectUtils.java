package com.brirono.gcc.taxonomy.util;

import com.brirono.gcc.taxonomy.common.XMLHelper;
import com.vignette.as.client.common.ManagedObjectDBQuery;
import com.vignette.as.client.common.ManagedObjectProp;
import com.vignette.as.client.common.ManagedObjectWhereClause;
import com.vignette.as.client.common.MultiTypesDBQuery;
import com.vignette.as.client.common.ProjectData;
import com.vignette.as.client.common.Query;
import com.vignette.as.client.common.WhereClause;
import com.vignette.as.client.common.WhereTerm;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.ObjectTypeRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.IPagingList;
import com.vignette.as.client.javabean.ObjectType;
import com.vignette.as.client.javabean.Project;
import com.vignette.as.client.javabean.QueryManager;
import com.vignette.as.server.logic.repository.CapabilityLogic;
import com.vignette.cms.client.common.ObjectId;
import com.vignette.cms.client.common.ProjectBundle;
import com.vignette.util.ObjectQueryOp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
 * Utility methods to work with projects.
 */
public class ProjectUtils implements Serializable {

    /**
     * Logger.
     */
    private static Category logger = Category.getInstance(ProjectUtils.class
            .getName());


    /**
     * Holds only queries that passed the checks in setProjectQuery.
     */
    protected Query projectQuery = null;
    /**
     * Path for the system project "/System".
     */

    public final static String SYSTEM_PROJECT = "/System";

    /**
     * Element names written by toXML: Projects wraps the output and ProjectNode wraps each
     * project.
     */
    public final static String NODE_PROJECTS = "Projects";
    public final static String NODE_PROJECT = "ProjectNode";
    public final static String NODE_NAME = "Name";
    public final static String NODE_PROJECT_ID = "Id";
    public final static String NODE_PARENT_ID = "Parent";
    public final static String NODE_PATH = "Path";

    /**
     * Creates a project given the parent project and the project name. The
     * project name should not contain any "/" character.
     * @param parent Parent project.
     * @param projectName Project name.
     * @return Newly created project.
     * @throws ApplicationException
     * @throws ValidationException
     * @throws AuthorizationException
     */

    public static Project createProject(Project parent, String projectName) throws ApplicationException,
            ValidationException, AuthorizationException {
        String path = null;
        // Only surrounding blanks are removed. Because createProjectByPath splits on "/", a name
        // such as " B/C " under "/A" becomes "/A/B/C", and both levels are created.
        projectName = projectName.trim();
        path = parent.getProjectData().getProjectPath();
        path = path + '/' + projectName;
        return createProjectByPath(path);
    }


    /**
     * Creates a project using its path.
     * @param path Path for the project to create.
     * @return Newly created project.
     * @throws ApplicationException
     * @throws ValidationException
     * @throws AuthorizationException
     */

    public static Project createProjectByPath(String path) throws ApplicationException, ValidationException,
            AuthorizationException {
        try {
            Project project = Project.findProjectByPath(path);
            if (project == null) {
                // The tokenizer skips empty segments, so "/A//B/" is read as A then B. Each
                // missing ancestor is created from the root down, so a parent always exists before
                // its child is committed. For example, "/A/B/C" with only "/A" present creates
                // "/A/B" and then "/A/B/C".
                StringTokenizer tokenizer = new StringTokenizer(path, "/");
                String currentPathSegment;
                String parentPath = "";
                String currentPath = "";
                while (tokenizer.hasMoreTokens()) {
                    currentPathSegment = tokenizer.nextToken();
                    // The path is rebuilt from its segments and always starts with "/", even when
                    // the given path does not.
                    currentPath = parentPath + '/' + currentPathSegment;
                    if (Project.findProjectByPath(currentPath) == null) {
                        ProjectBundle pb = new ProjectBundle();
                        pb.setProjectPath(currentPath);
                        pb.setCapabilityMask(CapabilityLogic.configureCapabilityMask(null));
                        ProjectData pd = new ProjectData(pb);
                        project = new Project();
                        project.setProjectData(pd);
                        project.commit();
                    }
                    parentPath = currentPath;
                }
                // Looked up again by the original path instead of returning the last project built
                // in the loop. That variable is only set when some segment had to be created.
                project = Project.findProjectByPath(path);
            }
            return project;
        }
        catch (ValidationException e) {
            // Just re-throw the validation exception.
            throw e;
        }
        catch (AuthorizationException e) {
            // Just re-throw the authorization exception.
            throw e;
        }
        catch (ApplicationException e) {
            // Just re-throw the application exception.
            throw e;
        }
        catch (Exception e) {
            // Validation, authorization and application exceptions pass through unchanged.
            // Anything else, including runtime exceptions, is wrapped as ILLEGAL_STATE with the
            // original as cause.
            throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ProjectUtils.class, null, e);
        }
    }


    /**
     * Removes an existing project by id.
     * @param projId Project id.
     * @throws ApplicationException
     * @throws ValidationException
     * @throws AuthorizationException
     */

    public static void removeProjectById(String projId) throws ApplicationException, ValidationException,
            AuthorizationException {
        ObjectId objId = new ObjectId(projId);
        if (objId == null) {
            throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ProjectUtils.class, "Unknown project id "
                    + projId, null);
        }
        else {
            ProjectUtils.removeProjectById(objId);
        }
    }


    /**
     * Removes an existing project by id.
     * @param objId Project id.
     * @throws ApplicationException
     * @throws ValidationException
     * @throws AuthorizationException
     */

    public static void removeProjectById(ObjectId objId) throws ApplicationException, ValidationException,
            AuthorizationException {
        // Unlike removeProjectByPath, a missing project is an error here and is reported as
        // ILLEGAL_STATE.
        Project proj = Project.findById(objId);
        if (proj == null) {
            throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, ProjectUtils.class, "Unknown project id "
                    + objId.getId(), null);
        }
        proj.delete();
    }


    /**
     * Removes an existing project by path, if it exists.
     * @param path Project path.
     * @throws ApplicationException
     * @throws ValidationException
     * @throws AuthorizationException
     */

    public static void removeProjectByPath(String path) throws ApplicationException, ValidationException,
            AuthorizationException {
        // A path with no project is silently ignored.
        Project proj = Project.findProjectByPath(path);
        if (proj != null) {
            proj.delete();
        }
    }


    /**
     * Returns all root projects.
     * @return List with all root projects.
     * @throws ValidationException
     * @throws ApplicationException
     */

    public static List getRootProjects() throws ValidationException,
            ApplicationException {
        IPagingList page = Project.getRootProjects();
        return page.asList();
    }

    public ManagedObjectDBQuery createMOQuery(ObjectId projId, String typeName)
            throws ApplicationException, ValidationException {
        ManagedObjectDBQuery query = new ManagedObjectDBQuery();

        // Managed object where clause.
        ManagedObjectWhereClause whereClause = new ManagedObjectWhereClause();
        // Matches only objects whose parent project is projId. Objects in subprojects are not
        // matched by this term.
        whereClause.checkParentProjectId(ObjectQueryOp.EQUAL, new ManagedObjectVCMRef(projId));
        // The type filter is added only for a non-blank name that resolves to an object type. An
        // unknown name leaves the query matching every type in the project.
        if (typeName != null && typeName.trim().length() > 0) {
            ObjectType objType = ObjectType.findByName(typeName);
            if (objType != null)
                whereClause.checkObjectTypeId(ObjectQueryOp.EQUAL, new ObjectTypeRef(objType.getId()));
        }
        query.setWhereClause(whereClause);
        return query;
    }


    /**
     * Creates a multi types query for the managed objects for a project id.
     * @param projId Project id.
     * @return Return the query object.
     * @throws ApplicationException
     */

    public MultiTypesDBQuery createMultiTypesQuery(ObjectId projId) throws ApplicationException {
        // The nested clause has match-any set but no terms of its own, so the parent project id is
        // the only restriction added here.
        MultiTypesDBQuery query = new MultiTypesDBQuery();
        ManagedObjectWhereClause mtClause = new ManagedObjectWhereClause();
        mtClause.setMatchAny(true);
        // Managed object where clause.
        ManagedObjectWhereClause projClause = new ManagedObjectWhereClause();
        projClause.checkParentProjectId(ObjectQueryOp.EQUAL, new ManagedObjectVCMRef(projId));
        projClause.addWhereClause(mtClause);
        query.setWhereClause(projClause);
        query.setMatchAllContents(true);
        return query;
    }

    /**
     * Executes the query for projects and returns a list of result.
     * @return List with the result projects.
     * @throws ValidationException
     * @throws ApplicationException
     */

    public List executeProjectQuery() throws ValidationException, ApplicationException {
        Query query = null;
        QueryManager queryMgr = null;
        IPagingList page = null;
        List result = null;

        // Uses whatever query setProjectQuery last accepted. The field is null until then.
        query = this.getProjectQuery();

        UtilityObject.assertNull("ProjectQuery", query);
        page = QueryManager.execute(query);
        result = page.asList();
        return result;
    }


    public Query getProjectQuery() {
        return projectQuery;
    }

    /**
     * Sets a MO query. Not every query can be used, it depends on the use of
     * this class. Use some native methods for creating queries.
     * @param projectQuery Query to be used.
     * @see #createMOQuery(ObjectId, String)
     * @see #createMultiTypesQuery(ObjectId)
     * @throws ApplicationException
     */

    public void setProjectQuery(Query projectQuery) throws ApplicationException {
        // Only a ManagedObjectWhereClause is accepted; any other clause gives ILLEGAL_ARGUMENT. A
        // null query fails here with a NullPointerException. The stored query is left unchanged
        // whenever the new one is rejected.
        WhereClause clause = projectQuery.getWhereClause();
        if (clause instanceof ManagedObjectWhereClause) {
            ManagedObjectWhereClause moClause = (ManagedObjectWhereClause) clause;
            // check validity of query
            ArrayList list = moClause.getTermList();
            WhereTerm term;
            ManagedObjectProp op;
            boolean found = false;
            // At least one term must test the parent project id or the project path, otherwise
            // ILLEGAL_STATE. Only the top-level term list is searched.
            for (int i = 0; i < list.size(); i++) {
                term = (WhereTerm) list.get(i);
                op = term.getProp();
                if (op.equals(ManagedObjectProp.PARENT_PROJECT_ID) ||
                        op.equals(ManagedObjectProp.PROJECT_PATH)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE, this,
                        "Query is not appropriate for ProjectQuery", null);
            }
            this.projectQuery = projectQuery;
        }
        else {
            throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_ARGUMENT, this,
                    "WhereClause is not instance of ManagedObjectWhereClause", null);
        }
    }

    public List getAllManagedObjectsByPath(String path) throws ApplicationException, ValidationException {
        QueryManager queryMgr = null;
        ObjectId projId = null;
        MultiTypesDBQuery query = null;
        IPagingList page = null;
        List result = null;

        // Get the project whose managed objects are queried.
        Project project = getProjectByPath(path);
        projId = project.getProjectData().getId();
        query = createMultiTypesQuery(projId);
        page = QueryManager.execute(query);
        result = page.asList();

        return result;
    }


    public List getSubProjectsByPath(String path)
            throws ApplicationException, AuthorizationException {
        IPagingList page = null;
        List result = null;

        // Get the project whose subprojects are listed.
        Project project = getProjectByPath(path);
        // Lists only the direct subprojects of the project at the given path.
        page = project.getSubprojects();
        result = page.asList();

        return result;
    }

    /**
     * Obtains the XML for all the projects.
     * @return The XML.
     * @throws ApplicationException
     * @throws ValidationException
     * @throws AuthorizationException
     */
    public static String toXML() throws ApplicationException, ValidationException, AuthorizationException {
        // One ProjectNode per root project, all wrapped in a single Projects element. The system
        // project is included, unlike the default getPaths.
        StringBuffer sb = new StringBuffer();
        List roots = getRootProjects();
        for (int i = 0; i < roots.size(); i++) {
            Project project = (Project) roots.get(i);
            sb.append(toXMLForProjectNode(project));
        }
        return XMLHelper.mkXmlNode(NODE_PROJECTS, sb.toString());
    }

    /**
     * Obtains the XML for a project node given its path.
     * @param path The project path.
     * @return The XML.
     * @throws ApplicationException
     * @throws AuthorizationException
     */
    public static String toXML(String path)
            throws ApplicationException, AuthorizationException {
        Project project = getProjectByPath(path);
        return toXML(project);
    }


    /**
     * Obtains the XML for a project node.
     * @param project The project.
     * @return The XML.
     * @throws ApplicationException
     * @throws AuthorizationException
     */
    public static String toXML(Project project)
            throws ApplicationException, AuthorizationException {
        StringBuffer sb = new StringBuffer();
        sb.append(toXMLForProjectNode(project));
        return XMLHelper.mkXmlNode(NODE_PROJECTS, sb.toString());
    }


    /**
     * Writes Name, Id, Parent and Path, then one nested ProjectNode per subproject. Recursion
     * depth equals the depth of the project tree.
     */
    private static String toXMLForProjectNode(Project project)
            throws ApplicationException, AuthorizationException {
        StringBuffer sb = new StringBuffer();
        ProjectData pd = project.getProjectData();
        sb.append(XMLHelper.mkXmlNode(NODE_NAME, pd.getName()));
        sb.append(XMLHelper.mkXmlNode(NODE_PROJECT_ID, pd.getId().getId()));
        sb.append(XMLHelper.mkXmlNode(NODE_PARENT_ID, pd.getParentProjectId().getId()));
        sb.append(XMLHelper.mkXmlNode(NODE_PATH, pd.getProjectPath()));
        IPagingList pChildren = project.getSubprojects();
        List children = pChildren.asList();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                Project child = (Project) children.get(i);
                sb.append(ProjectUtils.toXMLForProjectNode(child));
            }
        }
        return XMLHelper.mkXmlNode(NODE_PROJECT, sb.toString());
    }

    /**
     * Returns a list with all the project paths existing in the CMS
     * repository, without the system project.
     * @param isSorted <code>true</code> if the paths must be sorted.
     * @return List of paths.
     * @throws ApplicationException
     * @throws ValidationException
     * @throws AuthorizationException
     */

    public static List getPaths(boolean isSorted) throws ApplicationException, ValidationException,
            AuthorizationException {
        // Same as getPaths(isSorted, false), so the system project and its subtree are left out.
        List paths = getPaths(isSorted, false);
        return paths;
    }


    /**
     * Returns a list with all the project paths existing in the CMS repository.
     * It can generate the list sorted.
     * @param isSorted <code>true</code> if the paths must be sorted.
     * @param showSystem <code>true</code> if it shows the system project.
     * @return List of paths.
     * @throws ApplicationException
     * @throws ValidationException
     * @throws AuthorizationException
     */

    public static List getPaths(boolean isSorted, boolean showSystem) throws ApplicationException, ValidationException,
            AuthorizationException {

        List paths = new ArrayList();
        List roots = getRootProjects();
        for (int i = 0; i < roots.size(); i++) {
            Project project = (Project) roots.get(i);
            addPaths(paths, project, showSystem);
        }
        if (isSorted) {
            // Natural string order, so "/A" precedes "/A/B", and "/A/B" precedes "/AB" because '/'
            // sorts before letters.
            Collections.sort(paths);
        }
        return paths;
    }


    /**
     * Returns a list with all the project paths existing in the subtree
     * determined by the project given. It can generate the list sorted.
     * @param path Path for the project root of the subtree.
     * @param isSorted <code>true</code> if the paths must be sorted.
     * @return List of paths.
     * @throws ApplicationException
     * @throws ValidationException
     * @throws AuthorizationException
     */

    public static List getPaths(String path, boolean isSorted) throws ApplicationException, ValidationException,
            AuthorizationException {

        Project project = getProjectByPath(path);

        List paths = new ArrayList();
        // The system project is always shown here, so a subtree under "/System" is listed when its
        // path is asked for.
        addPaths(paths, project, true);
        if (isSorted) {
            Collections.sort(paths);
        }
        return paths;
    }


    /**
     * Never returns null: a missing project raises ERR_CMS_OBJECT_NOT_FOUND, which callers rely on
     * before dereferencing the result.
     */
    public static Project getProjectByPath(String path) throws ApplicationException {
        Project project = Project.findProjectByPath(path);
        if (project == null) {
            throw VMCUtils.getApplicationException(VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                    ProjectUtils.class, "Named project " + path + " not found", null);
        }
        return project;
    }


    private static void addPaths(List paths, Project project, boolean showSystem)
            throws ApplicationException, ValidationException, AuthorizationException {

        ProjectData pd = project.getProjectData();
        String path = pd.getProjectPath();
        // Returning before the recursion skips "/System" together with its whole subtree, not just
        // the one entry.
        if (!showSystem && path.equals(SYSTEM_PROJECT)) {
            return;
        }
        // Pre-order traversal: each path is added before its children, so an unsorted list shows
        // every project before its descendants.
        paths.add(path);
        IPagingList pChildren = project.getSubprojects();
        List children = pChildren.asList();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                Project child = (Project) children.get(i);
                addPaths(paths, child, showSystem);
            }
        }
    }

}
