/*
 * Tests how ProjectUtils creates and removes projects, lists paths, queries managed objects and
 * exports XML, against gestio/repositori.xml. The repository is reset before each test so projects
 * created in one test do not appear in another. The helper id turns a project path into its
 * ObjectId, and noms turns a result list into names. On a ProjectUtils instance the stored project
 * query must be set before executeProjectQuery, and a rejected set leaves the earlier query in
 * place.
 */
package com.brirono.gcc.taxonomy.util;

import static org.junit.jupiter.api.Assertions.*;

import com.vignette.as.client.common.ManagedObjectDBQuery;
import com.vignette.as.client.common.ManagedObjectWhereClause;
import com.vignette.as.client.common.WhereClause;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Project;
import com.vignette.as.client.javabean.QueryManager;
import com.vignette.as.client.javabean.Repository;
import com.vignette.cms.client.common.ObjectId;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Projectes /Web, /Web/Cultura i /System de gestio/repositori.xml. */
class ProjectUtilsTest {
    @BeforeEach
    void dades() throws Exception {
        System.setProperty("vignette.repository", Paths.get(ProjectUtilsTest.class.getResource("/gestio/repositori.xml").toURI()).toString());
        Repository.reset();
    }

    @AfterAll
    static void neteja() {
        System.clearProperty("vignette.repository");
        Repository.reset();
    }

    /**
     * Resolves a project path to its ObjectId, used to build queries and to check parent ids in
     * the XML.
     */
    static ObjectId id(String path) throws Exception {
        return ProjectUtils.getProjectByPath(path).getProjectData().getId();
    }

    static List<String> noms(List<?> objectes) throws Exception {
        List<String> l = new ArrayList<>();
        for (Object o : objectes)
            l.add(((ManagedObject) o).getName());
        return l;
    }

    @Test
    void creaIEsborra() throws Exception {
        // Creating /Web/Cultura/Teatre/Infantil also creates the missing Teatre level.
        // createProject trims " Esports " to the name Esports, as the listed paths show.
        Project infantil = ProjectUtils.createProjectByPath("/Web/Cultura/Teatre/Infantil");
        assertEquals("/Web/Cultura/Teatre/Infantil", infantil.getProjectData().getProjectPath());
        ProjectUtils.createProject(ProjectUtils.getProjectByPath("/Web"), " Esports ");
        assertEquals(List.of("/Web", "/Web/Cultura", "/Web/Cultura/Teatre", "/Web/Cultura/Teatre/Infantil", "/Web/Esports"),
                ProjectUtils.getPaths(true));
        // Root projects come back as Web then System. getPaths(true) leaves /System out, while
        // getPaths(false, true) includes it.
        assertEquals(List.of("Web", "System"), noms(ProjectUtils.getRootProjects()));
        assertTrue(ProjectUtils.getPaths(false, true).contains("/System"));

        ProjectUtils.removeProjectByPath("/Web/Esports");
        // Removing /Web/Cap, a path that does not exist, returns without an exception.
        ProjectUtils.removeProjectByPath("/Web/Cap");
        // The project is removed by its string id, then removed again by its ObjectId; that second
        // attempt fails with ILLEGAL_STATE. Listing paths under the unknown root /Cap fails with
        // ERR_CMS_OBJECT_NOT_FOUND.
        ProjectUtils.removeProjectById(infantil.getProjectData().getId().getId());
        assertEquals(List.of("/Web/Cultura", "/Web/Cultura/Teatre"), ProjectUtils.getPaths("/Web/Cultura", false));
        ApplicationException e = assertThrows(ApplicationException.class,
                () -> ProjectUtils.removeProjectById(infantil.getProjectData().getId()));
        assertEquals(VMCExtErrorCode.ILLEGAL_STATE, e.getErrorCode());
        e = assertThrows(ApplicationException.class, () -> ProjectUtils.getPaths("/Cap", true));
        assertEquals(VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND, e.getErrorCode());
    }

    @Test
    void objectesPerProjecte() throws Exception {
        ProjectUtils pu = new ProjectUtils();
        // createMOQuery limits the query to one project and the Noticia type, so only Concert
        // matches under /Web/Cultura. getAllManagedObjectsByPath on /Web returns Partit and
        // fulla.css but not Concert, and getSubProjectsByPath lists only Cultura.
        assertEquals(List.of("Concert"), noms(QueryManager.execute(pu.createMOQuery(id("/Web/Cultura"), "Noticia")).asList()));
        assertEquals(List.of("Partit", "fulla.css"), noms(pu.getAllManagedObjectsByPath("/Web")));
        assertEquals(List.of("Cultura"), noms(pu.getSubProjectsByPath("/Web")));
    }

    @Test
    void consultaDeProjecte() throws Exception {
        ProjectUtils pu = new ProjectUtils();
        // Running the stored query before setting one fails with ERR_ASSERTION. Both multi-type
        // and managed-object queries are accepted when they name a project.
        ApplicationException e = assertThrows(ApplicationException.class, pu::executeProjectQuery);
        assertEquals(VMCExtErrorCode.ERR_ASSERTION, e.getErrorCode());
        pu.setProjectQuery(pu.createMultiTypesQuery(id("/Web/Cultura")));
        assertEquals(List.of("Concert"), noms(pu.executeProjectQuery()));
        pu.setProjectQuery(pu.createMOQuery(id("/Web"), "Noticia"));
        assertEquals(List.of("Partit"), noms(pu.executeProjectQuery()));

        ManagedObjectDBQuery senseProjecte = new ManagedObjectDBQuery();
        senseProjecte.setWhereClause(new ManagedObjectWhereClause());
        // A managed-object where clause without a project condition gives ILLEGAL_STATE, and a
        // plain WhereClause gives ILLEGAL_ARGUMENT. The /Web Noticia query set earlier still
        // yields Partit.
        e = assertThrows(ApplicationException.class, () -> pu.setProjectQuery(senseProjecte));
        assertEquals(VMCExtErrorCode.ILLEGAL_STATE, e.getErrorCode());
        senseProjecte.setWhereClause(new WhereClause());
        e = assertThrows(ApplicationException.class, () -> pu.setProjectQuery(senseProjecte));
        assertEquals(VMCExtErrorCode.ILLEGAL_ARGUMENT, e.getErrorCode());
        assertEquals(List.of("Partit"), noms(pu.executeProjectQuery()));
    }

    @Test
    void xml() throws Exception {
        // The XML for /Web starts with the Web node and gives each child's parent as the raw id
        // string of /Web. toXML with no argument covers every root, including /System.
        String xml = ProjectUtils.toXML("/Web");
        assertTrue(xml.startsWith("<Projects><ProjectNode><Name>Web</Name>"), xml);
        assertTrue(xml.contains("<Parent>" + id("/Web").getId() + "</Parent><Path>/Web/Cultura</Path>"), xml);
        assertTrue(ProjectUtils.toXML().contains("<Path>/System</Path>"));
    }
}
