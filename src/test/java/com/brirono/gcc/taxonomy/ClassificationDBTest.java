package com.brirono.gcc.taxonomy;

import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.taxonomy.sql.BasicSqlHelper;
import com.brirono.gcc.taxonomy.util.ClassificationUtils;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Repository;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The taxonomy tables of the host on H2 (db/taxonomia.xml, rows of db/taxonomia.sql). */
class ClassificationDBTest {

    @BeforeAll
    static void dades() throws Exception {
        System.setProperty("vignette.repository", ClassificationDBTest.class.getResource("/db/taxonomia.xml").getPath());
        Repository.reset();
        sql("RUNSCRIPT FROM 'classpath:db/taxonomia.sql'");
    }

    static void sql(String sql) throws Exception {
        try (Connection c = BasicSqlHelper.getConnectionFromDataSource(ClassificationUtils.getDefaultDataSource())) {
            new BasicSqlHelper().update(c, sql);
        }
    }

    /** Sorted names of the nodes or managed objects. */
    static List<String> noms(List l) throws Exception {
        List<String> noms = new ArrayList<String>();
        for (Object o : l)
            noms.add(o instanceof ClassificationNode ? ((ClassificationNode) o).getName() : ((ManagedObject) o).getName());
        Collections.sort(noms);
        return noms;
    }

    @Test
    void categoriesPerIdCamiINom() throws Exception {
        ClassificationDB db = new ClassificationDB();
        ClassificationNode dansa = new ClassificationNode();
        assertTrue(db.loadByPath(dansa, "/Temes/Dansa"));
        assertEquals("DANSA", dansa.getId());
        assertEquals("TEMES", dansa.getParentId());
        assertEquals("TAX", dansa.getTaxonomyId());
        assertFalse(db.loadById(new ClassificationNode(), "NO_HI_ES"));
        assertEquals("/Temes/Teatre", new ClassificationNode("TEATRE").getPath());
        assertEquals(Arrays.asList("Dansa"), noms(db.getClassificationNodesByName("Dansa")));
        assertEquals(Arrays.asList("Teatre", "Temes", "Tipus"), noms(db.getClassificationNodesByPatternName("T%")));
        assertEquals(Arrays.asList("Tipus"), noms(db.getNameById("TIPUS")));
        assertEquals(Arrays.asList("Dansa", "Teatre"), noms(new ClassificationNode("TEMES").getChildren()));
    }

    @Test
    void arbreCaminsIXml() throws Exception {
        assertEquals(Arrays.asList("Temes", "Tipus"), noms(ClassificationUtils.getRootClassifications()));
        assertEquals("TEMES", ClassificationUtils.getClassificationNodeByPath("/Temes").getId());
        assertNull(ClassificationUtils.getClassificationNodeByPath("/Temes/Circ"));
        assertEquals(Arrays.asList("/Temes", "/Temes/Dansa", "/Temes/Teatre", "/Tipus"), ClassificationUtils.getPaths(true));
        assertEquals(Arrays.asList("/Temes", "/Temes/Dansa", "/Temes/Teatre"), ClassificationUtils.getPaths("/Temes", false));
        assertArrayEquals(new String[] {"TAX"}, ClassificationUtils.getTaxonomyIds());
        String xml = ClassificationUtils.toXML();
        assertTrue(xml.startsWith("<Tax-Categories><TAX_CATEGORY><ID>TEMES</ID><NAME>Temes</NAME>"), xml);
        assertTrue(xml.contains("<PATH><![CDATA[/Temes/Dansa]]></PATH><DESC><![CDATA[Dansa: /Temes/Dansa]]></DESC></TAX_CATEGORY>"), xml);
        assertTrue(ClassificationUtils.toXML(true).contains("<TAX_CATEGORY><NAME>Tipus</NAME><DESC>"));
        assertEquals("<TAX_CATEGORY><ID>TIPUS</ID><NAME>Tipus</NAME><PARENT_ID>------------------------------------NULL</PARENT_ID>"
                + "<TAXONOMY_ID>TAX</TAXONOMY_ID><PATH><![CDATA[/Tipus]]></PATH><DESC><![CDATA[Tipus: /Tipus]]></DESC></TAX_CATEGORY>",
                new ClassificationNode("TIPUS").toXML());
    }

    @Test
    void objectesICategoriesAssociats() throws Exception {
        ClassificationDBAssoc assoc = new ClassificationDBAssoc();
        ClassificationNode dansa = new ClassificationNode("DANSA"), teatre = new ClassificationNode("TEATRE");
        assertEquals(Arrays.asList("Fitxa A", "Fitxa B"), noms(assoc.getManagedObjectsByClassificationNode(dansa)));
        assertEquals(Arrays.asList("Fitxa B"), noms(assoc.getContentInstancesByClassificationNode(teatre)));
        assertEquals(Arrays.asList("cartell.pdf"), noms(assoc.getStaticFilesByClassificationNode(teatre)));
        ManagedObject b = (ManagedObject) assoc.getContentInstancesByClassificationNode(teatre).get(0);
        assertEquals(Arrays.asList("Dansa", "Teatre"), noms(assoc.getCategoriesByManagedObject(b)));
        List<ClassificationNode> totes = Arrays.asList(dansa, teatre);
        assertEquals(Arrays.asList("Fitxa A", "Fitxa B", "cartell.pdf"), noms(assoc.getManagedObjectsByClassificationList(totes, false)));
        assertEquals(Arrays.asList("Fitxa B"), noms(assoc.getManagedObjectsByClassificationList(totes, true)));
    }

    @Test
    void senseTaxonomiaEsUnError() throws Exception {
        sql("DELETE FROM VGNMSSYS.VGNDATAXONOMY");
        try {
            assertThrows(ApplicationException.class, () -> ClassificationUtils.getTaxonomyIds());
        } finally {
            sql("INSERT INTO VGNMSSYS.VGNDATAXONOMY VALUES ('TAX', 'Cultura')");
        }
    }
}
