/*
 * Tests UserGroupUtils and UserUtils lookups of users, groups and roles against
 * taxonomyutil/repository.xml. The repository is loaded once for the class, with anna as current
 * user. The tests only read, so they can share that one repository.
 */
package com.brirono.gcc.taxonomy.util;

import static org.junit.jupiter.api.Assertions.*;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.Repository;
import com.vignette.authz.client.AuthzGroupBundle;
import com.vignette.authz.client.AuthzUserBundle;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UsuarisGrupsTest {

    @BeforeAll
    static void repositori() throws Exception {
        System.setProperty("vignette.repository", new java.io.File(UsuarisGrupsTest.class.getResource("/taxonomyutil/repository.xml").toURI()).getPath());
        Repository.reset();
    }

    @Test
    void usuarisIGrups() throws Exception {
        assertEquals("anna", UserGroupUtils.getCurrentUser());
        assertTrue(UserGroupUtils.checkAuthorization(UserGroupUtils.VCM_ADMINISTRATOR));
        // An empty filter returns all three users, mapped from id to full name.
        // getGroups("Redaccio") yields both Cultura and Redaccio, and getUsersByGroup gives joan
        // and pere.
        assertEquals(Map.of("anna", "Anna Puig", "joan", "Joan Serra", "pere", "Pere Vila"), UserGroupUtils.getUsers(""));
        assertEquals("Joan Serra", UserGroupUtils.getWfUser("joan").getName());
        assertEquals(Set.of("Cultura", "Redaccio"), UserGroupUtils.getGroups("Redaccio").keySet());
        assertEquals(Set.of("joan", "pere"), UserGroupUtils.getUsersByGroup("Redaccio").keySet());
        // findUsers matches joan by the name Serra, and the pattern Red* finds the Redaccio group.
        AuthzUserBundle[] u = UserGroupUtils.findUsers("Serra", null, null, true);
        assertEquals("joan", u[0].getId());
        AuthzGroupBundle[] g = UserGroupUtils.findGroups("Red*", true);
        assertEquals("Redaccio", g[0].getName());
        // Membership by user id ignores case, as JOAN is found in Redaccio. The one-argument form
        // gives true for Admins and false for Cultura.
        assertTrue(UserGroupUtils.isMemberOfGroup("JOAN", "Redaccio"));
        assertTrue(UserGroupUtils.isMemberOfGroup("Admins"));
        assertFalse(UserGroupUtils.isMemberOfGroup("Cultura"));
        // joan's group list holds only Cultura, and one workflow user matches any name in Cultura.
        assertEquals(List.of("Cultura"), UserGroupUtils.getGroupsByUser("joan"));
        assertEquals(1, UserGroupUtils.getWfUsers("*", "Cultura").size());
    }

    @Test
    void rols() throws Exception {
        assertEquals(List.of("Authorization Administrator"), Arrays.asList(UserUtils.getRoleNamesForCurrentUser()));
        assertEquals(List.of("Editor"), Arrays.asList(UserUtils.getRoleNamesForUser("joan")));
        assertTrue(UserUtils.hasAppAdminRole());
        // hasRole takes a comma-separated list. The list containing Authorization Administrator
        // passes, Editor alone fails, and the plural Authorization Administrators fails.
        assertTrue(UserUtils.hasRole("Editor,Authorization Administrator"));
        assertFalse(UserUtils.hasRole("Editor"));
        assertFalse(UserUtils.hasRole("Authorization Administrators"));
    }

    @Test
    void usuariInexistent() throws Exception {
        // An unknown user gives null from getWfUser but an ERR_CMS_OBJECT_NOT_FOUND exception from
        // getGroupsByUser. The exception's message includes the user, and the same text is found
        // two causes down.
        assertNull(UserGroupUtils.getWfUser("ningu"));
        ApplicationException e = assertThrows(ApplicationException.class, () -> UserGroupUtils.getGroupsByUser("ningu"));
        assertSame(VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND, e.getErrorCode());
        assertTrue(e.getMessage().contains("No such user: ningu"), e.getMessage());
        assertEquals("No such user: ningu", e.getCause().getCause().getMessage());
    }
}
