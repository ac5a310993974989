/*
 * Exercises ClassificationUtils against a repository loaded from the gestio/repositori.xml
 * classpath resource. It covers reading the root and child categories, refusing those reads
 * outside the management stage, creating categories by path, and finding or querying managed
 * objects by category path. The repository is reset before each test, so a /Llocs branch or a
 * cleared management flag left by one test does not reach the next. The property is cleared after
 * the class so later test classes do not inherit this file.
 */
package com.brirono.gcc.taxonomy.util;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.taxonomy.ClassificationNode;
import com.vignette.as.client.common.MultiTypesDBQuery;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Repository;
import com.vignette.cms.client.common.TaxonomyCategory;
import com.vignette.util.StringQueryOp;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Categories /Temes, /Temes/Cultura i /Temes/Esports de gestio/repositori.xml, per l'API del host. */
class ClassificationUtilsVCMTest {
    @BeforeEach
    void dades() throws Exception {
        // The location is set before Repository.reset(), so each test sees the file's contents
        // again rather than state left by an earlier test.
        System.setProperty("vignette.repository", Paths.get(ClassificationUtilsVCMTest.class.getResource("/gestio/repositori.xml").toURI()).toString());
        Repository.reset();
    }

    @AfterAll
    static void neteja() {
        // Clearing the property and resetting once more keeps this repository from carrying over
        // into test classes that run afterwards in the same JVM.
        System.clearProperty("vignette.repository");
        Repository.reset();
    }

    /**
     * Collects names in list order. Categories and managed objects are told apart with instanceof
     * because the two types expose getName separately, and any other element type fails with
     * ClassCastException.
     */
    static List<String> noms(List<?> l) throws Exception {
        List<String> noms = new ArrayList<>();
        for (Object o : l)
            noms.add(o instanceof TaxonomyCategory ? ((TaxonomyCategory) o).getName() : ((ManagedObject) o).getName());
        return noms;
    }

    @Test
    void categoriesPerVCM() throws Exception {
        List<?> arrels = ClassificationUtils.getRootClassificationsByVCM();
        assertEquals(List.of("Temes"), noms(arrels));
        TaxonomyCategory temes = (TaxonomyCategory) arrels.get(0);
        List<?> fills = ClassificationUtils.getChildrenByVCM(temes);
        assertEquals(List.of("Cultura", "Esports"), noms(fills));
        // The root check is called once with the category's raw id and once with a category
        // object, so both argument forms are covered; Cultura, a child, is not a root.
        assertTrue(ClassificationUtils.isRootClassificationByVCM(temes.getId().getId()));
        assertFalse(ClassificationUtils.isRootClassificationByVCM((TaxonomyCategory) fills.get(0)));
    }

    @Test
    void nomesEnGestio() throws Exception {
        TaxonomyCategory temes = (TaxonomyCategory) ClassificationUtils.getRootClassificationsByVCM().get(0);
        // Leaving the management stage makes each of the three reads throw an ApplicationException
        // with APPLICATION_ERROR. The root category is fetched first, while reads still succeed,
        // so the lambdas have a category to pass.
        Repository.get().management = false;
        for (Executable x : new Executable[] {ClassificationUtils::getRootClassificationsByVCM,
                () -> ClassificationUtils.getChildrenByVCM(temes), () -> ClassificationUtils.isRootClassificationByVCM(temes)})
            assertEquals(VMCExtErrorCode.APPLICATION_ERROR, assertThrows(ApplicationException.class, x).getErrorCode());
    }

    @Test
    void creaPerCami() throws Exception {
        // /Llocs is absent from the data, so lookup returns null rather than throwing. Creating
        // /Llocs/Girona also creates the missing /Llocs parent, whose id becomes Girona's parent
        // id.
        assertNull(ClassificationUtils.getClassificationNodeByPath("/Llocs"));
        ClassificationNode girona = ClassificationUtils.createClassificationByPath("/Llocs/Girona");
        assertEquals("Girona", girona.getName());
        ClassificationNode llocs = ClassificationUtils.getClassificationNodeByPath("/Llocs");
        assertEquals(llocs.getId(), girona.getParentId());
        // The path is given without a leading slash and still lands under /Llocs. getPaths then
        // lists /Llocs followed by its two children.
        ClassificationUtils.createClassificationByPath("Llocs/Lleida");
        assertEquals(List.of("/Llocs", "/Llocs/Girona", "/Llocs/Lleida"), ClassificationUtils.getPaths("/Llocs", true));
    }

    @Test
    void objectesPerCategoria() throws Exception {
        ClassificationUtils cu = new ClassificationUtils();
        // EQUAL matches only the exact category path. With the two paths, true returns Concert and
        // Partit while false returns an empty list, and a LIKE pattern ending in % matches both
        // children.
        assertEquals(List.of("Concert"), noms(cu.getManagedObjectsByClassification(StringQueryOp.EQUAL, "/Temes/Cultura")));
        String[] dues = {"/Temes/Cultura", "/Temes/Esports"};
        assertEquals(List.of("Concert", "Partit"), noms(cu.getManagedObjectsByClassifications(dues, true)));
        assertEquals(List.of(), cu.getManagedObjectsByClassifications(dues, false));
        assertEquals(2, cu.getManagedObjectsByClassifications(StringQueryOp.LIKE, new String[] {"/Temes/%"}, true).size());
        // An operator array of length zero given with two paths fails with ILLEGAL_ARGUMENT.
        ApplicationException e = assertThrows(ApplicationException.class,
                () -> cu.getManagedObjectsByClassifications(new StringQueryOp[0], dues, true));
        assertEquals(VMCExtErrorCode.ILLEGAL_ARGUMENT, e.getErrorCode());
    }

    @Test
    void consultaTaxonomica() throws Exception {
        ClassificationUtils cu = new ClassificationUtils();
        // Executing before any query is set fails with ERR_ASSERTION. A query built from one EQUAL
        // operator and the Esports path then returns only Partit.
        assertEquals(VMCExtErrorCode.ERR_ASSERTION, assertThrows(ApplicationException.class, cu::executeTaxonomyQuery).getErrorCode());
        cu.setTaxonomyQuery(cu.createMOQuery(new StringQueryOp[] {StringQueryOp.EQUAL}, new String[] {"/Temes/Esports"}, true));
        assertEquals(List.of("Partit"), noms(cu.executeTaxonomyQuery()));
        MultiTypesDBQuery senseCategoria = new ProjectUtils().createMultiTypesQuery(
                ProjectUtils.getProjectByPath("/Web").getProjectData().getId());
        // A query built from a project id, with no category condition, is refused with
        // ILLEGAL_STATE. The query set earlier stays in place, as the repeated Partit result
        // shows.
        ApplicationException e = assertThrows(ApplicationException.class, () -> cu.setTaxonomyQuery(senseCategoria));
        assertEquals(VMCExtErrorCode.ILLEGAL_STATE, e.getErrorCode());
        assertEquals(List.of("Partit"), noms(cu.executeTaxonomyQuery()));
    }
}
