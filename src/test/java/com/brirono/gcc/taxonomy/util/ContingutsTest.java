/*
 * Checks how VMCUtils and ContentUtils look up content types and content instances in the
 * taxonomyutil/repository.xml resource. It also checks locking by user and the errors for a
 * malformed key or an unknown id. The repository is loaded once for the whole class, so a changed
 * current user or a lock is visible to later tests. For that reason utilitatsDeContingut unlocks
 * what it locked and sets the current user back to anna.
 */
package com.brirono.gcc.taxonomy.util;

import static org.junit.jupiter.api.Assertions.*;

import com.vignette.as.client.common.AttributeDefinitionData;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ContentType;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Repository;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ContingutsTest {
    /**
     * Ids of the Noticia content type and of its instance named Primera, compared as opaque
     * strings.
     */
    static final String NOTICIA = "9A00000000000000000000000000000000000000";
    static final String PRIMERA = "9C000000000000000000000000000000000ARCRD";

    @BeforeAll
    static void repositori() throws Exception {
        System.setProperty("vignette.repository", new java.io.File(ContingutsTest.class.getResource("/taxonomyutil/repository.xml").toURI()).getPath());
        Repository.reset();
    }

    static List<String> noms(List<?> l) throws ApplicationException {
        List<String> r = new ArrayList<>();
        for (Object o : l)
            r.add(((ManagedObject) o).getName());
        return r;
    }

    @Test
    void tipusIContinguts() throws Exception {
        // Types come back as Agenda then Noticia. The key "7" given as a string finds the same
        // instance as the overload taking a type object, and a named key attribute can be given
        // with an int or a string value.
        assertEquals(List.of("Agenda", "Noticia"), noms(VMCUtils.getContentTypeList()));
        ContentInstance ci = VMCUtils.findContentInstanceByKey("Noticia", "7");
        assertEquals(PRIMERA, VMCUtils.getIdFromContentInstance(ci));
        assertSame(ci, VMCUtils.findContentInstanceByKey((ContentType) ContentType.findByName("Noticia"), "7"));
        assertEquals("Segona", VMCUtils.findContentInstanceByKey("Noticia", "ID", 3).getName());
        assertEquals("Fira", VMCUtils.findContentInstanceByKey("Agenda", "CODI", "F1").getName());
        // The key attribute value reads back as the number 7, not the string used to search. With
        // true, getVCMObjectNameById returns the path /Web instead of the object name.
        assertEquals(7, VMCUtils.getKeyAttributeData(ci).getValue());
        assertSame(ci, VMCUtils.getManagedObjectById(PRIMERA));
        assertSame(ci, VMCUtils.lookupContentInstance(PRIMERA));
        assertEquals("Noticia", VMCUtils.getContentTypeNameFromContentInstance(ci));
        assertEquals("Primera", VMCUtils.getVCMObjectNameById(PRIMERA, false));
        assertEquals("/Web", VMCUtils.getVCMObjectNameById(PRIMERA, true));
        assertEquals("Noticia", VMCUtils.getContentTypeNameById(NOTICIA));
        assertEquals("/Web/Estils", VMCUtils.getFileProjectPathByPlacementPath("/css/a.css"));
        // The current stage is named Gestio and counts as the management stage.
        assertEquals("Gestio", VMCUtils.getCurrentStageName());
        assertTrue(VMCUtils.isMgmtStage());
    }

    @Test
    void utilitatsDeContingut() throws Exception {
        ContentInstance ci = VMCUtils.lookupContentInstance(PRIMERA);
        assertEquals("Hola", ContentUtils.getAttributeValue(ci.getAttribute("TITOL")));
        // Listing all Noticia instances ordered by ID gives Segona (ID 3) before Primera (ID 7).
        // getNextId then yields 8 when the existing IDs are 3 and 7.
        assertEquals(List.of("Segona", "Primera"), noms(ContentUtils.getAllInstancesOfContentType("Noticia", List.of("TITOL"), "ID")));
        assertEquals("ID", ContentUtils.getPrimaryKeyAttributeFromContentTypeId(NOTICIA));
        AttributeDefinitionData id = VMCUtils.getKeyAttributeDefinitionData(ci.getObjectType());
        assertEquals(8, ContentUtils.getNextId(id));
        // A lock taken as anna makes the same lock by joan fail with ValidationException. After
        // anna unlocks, joan can lock and unlock, and the user is set back to anna because the
        // repository is shared by every test in the class.
        ContentUtils.lockObject(PRIMERA);
        Repository.get().currentUser = "joan";
        assertThrows(ValidationException.class, () -> ContentUtils.lockObject(PRIMERA));
        Repository.get().currentUser = "anna";
        ContentUtils.unlockObject(PRIMERA);
        Repository.get().currentUser = "joan";
        ContentUtils.lockObject(PRIMERA);
        ContentUtils.unlockObject(PRIMERA);
        Repository.get().currentUser = "anna";
    }

    @Test
    void clauIncorrecta() {
        // A non-numeric key for the numeric ID attribute surfaces as ILLEGAL_STATE, with the
        // NumberFormatException two causes deep. A null content type throws an unchecked
        // IllegalStateException instead of an ApplicationException.
        ApplicationException e = assertThrows(ApplicationException.class, () -> VMCUtils.findContentInstanceByKey("Noticia", "set"));
        assertSame(VMCExtErrorCode.ILLEGAL_STATE, e.getErrorCode());
        assertInstanceOf(NumberFormatException.class, e.getCause().getCause());
        assertThrows(IllegalStateException.class, () -> VMCUtils.findContentInstanceByKey((ContentType) null, "7"));
        // An id absent from the repository gives an ApplicationException whose message contains No
        // such object.
        e = assertThrows(ApplicationException.class, () -> VMCUtils.getVCMObjectNameById("9F000000000000000000000000000000000ARCRD", false));
        assertTrue(e.getMessage().contains("No such object"), e.getMessage());
    }
}
