/*
 * Tests SiteUtils against gestio/repositori.xml: looking up sites, creating them, publishing and
 * unpublishing managed objects, and checking approvals. Before each test the repository is reset
 * and the Portal site is loaded into the portal field. estat uses that field to read an object's
 * deployment status on Portal. The id constants name objects of several kinds and are compared as
 * opaque strings.
 */
package com.brirono.gcc.taxonomy.util;

import static org.junit.jupiter.api.Assertions.*;

import com.vignette.as.client.common.PublishedStatus;
import com.vignette.as.client.common.SiteData;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.Repository;
import com.vignette.as.client.javabean.Site;
import java.nio.file.Paths;
import org.apache.struts.action.ActionErrors;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Llocs "Portal" (publicat) i "Arxiu" (sense publicar) de gestio/repositori.xml. */
class SiteUtilsTest {
    static final String PORTAL = "PORTAL000000000000000000000000000000SITE", LOCAL = "LOCAL0000000000000000000000000000000CHNL",
            CONCERT = "CONCERT00000000000000000000000000000RCRD", PARTIT = "PARTIT000000000000000000000000000000RCRD",
            FULLA = "FULLA0000000000000000000000000000000STFL", TEMES = "TEMES0000000000000000000000000000000TAXO";
    Site portal;

    @BeforeEach
    void dades() throws Exception {
        System.setProperty("vignette.repository", Paths.get(SiteUtilsTest.class.getResource("/gestio/repositori.xml").toURI()).toString());
        Repository.reset();
        portal = SiteUtils.getSiteById(PORTAL);
    }

    @AfterAll
    static void neteja() {
        System.clearProperty("vignette.repository");
        Repository.reset();
    }

    PublishedStatus estat(String id) throws Exception {
        return portal.getDeploymentStatus(new ManagedObjectVCMRef(id));
    }

    @Test
    void cerques() throws Exception {
        assertEquals(2, SiteUtils.getSites().size());
        assertEquals("Portal", SiteUtils.getSiteNameById(PORTAL));
        assertEquals(PORTAL, SiteUtils.getSiteVCMRefId(portal));
        assertSame(portal, SiteUtils.getSiteFromVCMRefId(PORTAL));
        // getSiteFromVCMRefId returns null for the channel id LOCAL instead of throwing, while
        // getSiteByChannel on that channel finds Portal.
        assertNull(SiteUtils.getSiteFromVCMRefId(LOCAL));
        assertEquals("Portal", SiteUtils.getSiteNameFromVCMRefId(PORTAL));
        assertSame(portal, SiteUtils.getSiteByChannel(ChannelUtils.getChannelById(LOCAL)));
        assertEquals(PublishedStatus.PUBLISHED, SiteUtils.getDeploymentStatus(portal));
    }

    @Test
    void creaLlocs() throws Exception {
        // A site created with true comes back approved, with description Nou=Nou. Asking for Nou
        // again, even with another URL, returns the same Site, and SiteData naming Portal returns
        // portal, so the site count rises only from two to three.
        Site nou = SiteUtils.createSiteByName("Nou", true);
        assertEquals("approved", nou.getStatus());
        assertEquals("Nou=Nou", nou.getData().getDescription());
        assertSame(nou, SiteUtils.createSiteByName("Nou", "http://127.0.0.1/altre", false));
        SiteData sd = new SiteData();
        sd.setName("Portal");
        sd.setSiteUrl("http://127.0.0.1/x");
        assertSame(portal, SiteUtils.createSiteByData(sd, false));
        assertEquals(3, SiteUtils.getSites().size());
        // SiteData with nothing set fails with ERR_ASSERTION.
        ApplicationException e = assertThrows(ApplicationException.class, () -> SiteUtils.createSiteByData(new SiteData(), true));
        assertEquals(VMCExtErrorCode.ERR_ASSERTION, e.getErrorCode());
    }

    @Test
    void publicaIDespublica() throws Exception {
        // The repeated CONCERT id causes no error. Unpublishing with true then leaves CONCERT
        // UNPUBLISHED, and publishTaxonomy publishes the Temes category.
        SiteUtils.publish(portal, new String[] {CONCERT, FULLA, CONCERT}, false);
        assertEquals(PublishedStatus.PUBLISHED, estat(CONCERT));
        assertEquals(PublishedStatus.PUBLISHED, estat(FULLA));
        SiteUtils.unPublish(portal, new String[] {CONCERT}, true);
        assertEquals(PublishedStatus.UNPUBLISHED, estat(CONCERT));
        SiteUtils.publishTaxonomy(portal);
        assertEquals(PublishedStatus.PUBLISHED, estat(TEMES));

        // An empty id array is refused with ILLEGAL_STATE. PARTIT throws an unchecked
        // IllegalStateException, and CONCERT stays unpublished afterwards.
        ApplicationException buit = assertThrows(ApplicationException.class, () -> SiteUtils.publish(portal, new String[0], false));
        assertEquals(VMCExtErrorCode.ILLEGAL_STATE, buit.getErrorCode());
        assertThrows(IllegalStateException.class, () -> SiteUtils.publish(portal, new String[] {PARTIT}, false));
        assertEquals(PublishedStatus.UNPUBLISHED, estat(CONCERT));
    }

    @Test
    void publicaATotsElsLlocs() throws Exception {
        // publishAll and unPublishAll add problems to the shared ActionErrors instead of throwing.
        // Each call adds one entry, taking the count from 0 to 1 and then 2, while CONCERT's
        // status on Portal still changes.
        ActionErrors errors = new ActionErrors();
        SiteUtils.publishAll(new String[] {CONCERT}, false, errors);
        assertEquals(PublishedStatus.PUBLISHED, estat(CONCERT));
        assertEquals(1, errors.size());
        SiteUtils.unPublishAll(new String[] {CONCERT}, false, errors);
        assertEquals(PublishedStatus.UNPUBLISHED, estat(CONCERT));
        assertEquals(2, errors.size());
    }

    @Test
    void aprovacions() throws Exception {
        // Approval holds when every id is approved, fails when PARTIT is included, and gives false
        // rather than an exception for an unknown id. approveSiteChannels("Portal") marks both
        // LOCAL and the ASSETS channel approved.
        assertTrue(SiteUtils.isContentApproved(new String[] {CONCERT, FULLA, LOCAL}));
        assertFalse(SiteUtils.isContentApproved(new String[] {CONCERT, PARTIT}));
        assertFalse(SiteUtils.isContentApproved(new String[] {"CAP000000000000000000000000000000000RCRD"}));
        SiteUtils.approveSiteChannels("Portal");
        assertEquals("approved", ChannelUtils.getChannelById(LOCAL).getStatus());
        assertEquals("approved", ChannelUtils.getChannelById("ASSETS000000000000000000000000000000CHNL").getStatus());
    }
}
