/*
 * Tests ChannelUtils against the channels and content of the "Portal" site loaded from
 * gestio/repositori.xml. The tests create, associate, remove and approve data. For that reason the
 * repository is reloaded from the file before every test, not once per class. After the class, the
 * property is cleared and the repository is reset again, so later test classes do not pick up this
 * file. Counts are checked by re-fetching channels by id and reading their content associations.
 */
package com.brirono.gcc.taxonomy.util;

import static org.junit.jupiter.api.Assertions.*;

import com.vignette.as.client.common.ChannelData;
import com.vignette.as.client.common.DataType;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.ref.ChannelRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.Channel;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.Repository;
import com.vignette.as.client.javabean.Site;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Canals del lloc "Portal" de gestio/repositori.xml: Home > Noticies > Local, Home > Agenda. */
class ChannelUtilsTest {
    /**
     * The first three ids are channels; CONCERT, PARTIT and FULLA are non-channel objects that get
     * associated with channels. CONCERT starts as Local's association.
     */
    static final String NOTICIES = "NOTICIES0000000000000000000000000000CHNL", LOCAL = "LOCAL0000000000000000000000000000000CHNL",
            AGENDA = "AGENDA000000000000000000000000000000CHNL", CONCERT = "CONCERT00000000000000000000000000000RCRD",
            PARTIT = "PARTIT000000000000000000000000000000RCRD", FULLA = "FULLA0000000000000000000000000000000STFL";
    /**
     * One empty set of request parameters is shared by every path lookup.
     */
    static final RequestParameters RP = new RequestParameters();

    @BeforeEach
    void dades() throws Exception {
        // Converting through toURI and Paths gives a decoded file path for the property.
        System.setProperty("vignette.repository", Paths.get(ChannelUtilsTest.class.getResource("/gestio/repositori.xml").toURI()).toString());
        Repository.reset();
    }

    @AfterAll
    static void neteja() {
        System.clearProperty("vignette.repository");
        Repository.reset();
    }

    static int associacions(String canal) throws Exception {
        // Fetches the channel again, so the count reflects the repository's current data.
        return ChannelUtils.getChannelById(canal).getData().getContentAssociations().length;
    }

    @Test
    void cercaPerIdVcmIdICami() throws Exception {
        Channel local = ChannelUtils.getChannelById(LOCAL);
        assertEquals("Local", ChannelUtils.getChannelName(local));
        // assertSame shows that lookups by id and by VCM ref id return one shared instance per
        // channel.
        assertSame(local, ChannelUtils.getChannelFromVCMRefId(LOCAL));
        assertEquals(LOCAL, ChannelUtils.getChannelVCMRefId(local));
        assertEquals("Noticies", ChannelUtils.getChannelNameFromVCMRefId(NOTICIES));
        // A non-channel id gives null here rather than an exception.
        assertNull(ChannelUtils.getChannelFromVCMRefId(CONCERT));
        // Lookup paths begin with the site name and then the root channel Home.
        assertSame(local, ChannelUtils.findChannelByPath("/Portal/Home/Noticies/Local", RP));
        assertEquals("Portal", ChannelUtils.getSiteByChannel(local).getName());
        // An unknown final segment must raise ApplicationException with APPLICATION_ERROR.
        ApplicationException e = assertThrows(ApplicationException.class,
                () -> ChannelUtils.findChannelByPath("/Portal/Home/Noticies/Cap", RP));
        assertEquals(VMCExtErrorCode.APPLICATION_ERROR, e.getErrorCode());
    }

    @Test
    void creaCanals() throws Exception {
        Site portal = Site.findByName("Portal");
        // The creation path is relative to Home and omits the site. The missing Esports channel is
        // created on the way, and true approves the result.
        Channel futbol = ChannelUtils.createChannelByPath(portal, "/Noticies/Esports/Futbol", true);
        assertSame(futbol, ChannelUtils.findChannelByPath("/Portal/Home/Noticies/Esports/Futbol", RP));
        assertEquals("approved", futbol.getStatus());
        // Noticies now has Local and Esports; Futbol sits one level deeper and is not counted,
        // giving 2.
        assertEquals(2, ChannelUtils.getChannelById(NOTICIES).getAllSubchannels().length);

        ChannelData cd = new ChannelData();
        cd.setName("Concerts");
        cd.setParentChannelRef(new ChannelRef(AGENDA));
        Channel concerts = ChannelUtils.createChannelByData(cd, false);
        assertSame(concerts, ChannelUtils.findChannelByPath("/Portal/Home/Agenda/Concerts", RP));
        assertNotEquals("approved", concerts.getStatus());
        ChannelData otra = new ChannelData();
        otra.setName("Concerts");
        otra.setParentChannelRef(new ChannelRef(AGENDA));
        // The same name under the same parent returns the existing channel rather than a second
        // one, and true approves it.
        assertSame(concerts, ChannelUtils.createChannelByData(otra, true));
        assertEquals("approved", concerts.getStatus());
    }

    @Test
    void associaIRetiraContingut() throws Exception {
        // PARTIT is passed twice, but AGENDA ends with 2 associations (PARTIT and FULLA), so the
        // duplicate is ignored.
        ChannelUtils.associateContentToChannelByVCMRefId(new String[] {PARTIT, PARTIT, FULLA}, new String[] {AGENDA});
        assertEquals(2, associacions(AGENDA));
        ContentInstance partit = (ContentInstance) new ManagedObjectVCMRef(PARTIT).retrieveManagedObject();
        // Assigning content that is already associated leaves the count at 2.
        ChannelUtils.assignCiToChannel(partit, ChannelUtils.getChannelById(AGENDA));
        assertEquals(2, associacions(AGENDA));
        ChannelUtils.associateContentToChannelByVCMRefId(List.of(CONCERT), List.of(AGENDA));
        // The List form and the Map form (content id to channel ids) each add CONCERT once,
        // raising AGENDA to 3.
        ChannelUtils.associateContentToChannelByVCMRefId(Map.of(CONCERT, List.of(NOTICIES)));
        assertEquals(3, associacions(AGENDA));
        assertEquals(2, associacions(NOTICIES));

        // Removing CONCERT from LOCAL drops its only association, hence 0 below.
        ChannelUtils.removeContentFromChannelByVCMRefId(Map.of(CONCERT, List.of(AGENDA, LOCAL)));
        ChannelUtils.removeContentFromChannelByVCMRefId(List.of(FULLA), List.of(AGENDA));
        assertEquals(0, associacions(LOCAL));
        ChannelUtils.removeContentFromChannelByVCMRefId(new String[] {PARTIT}, new String[] {AGENDA});
        assertEquals(0, associacions(AGENDA));

        // A target id that is not a channel must raise ApplicationException with ILLEGAL_STATE.
        ApplicationException e = assertThrows(ApplicationException.class,
                () -> ChannelUtils.associateContentToChannelByVCMRefId(new String[] {PARTIT}, new String[] {CONCERT}));
        assertEquals(VMCExtErrorCode.ILLEGAL_STATE, e.getErrorCode());
    }

    @Test
    void copiaJerarquia() throws Exception {
        // The children of Noticies are copied under Agenda. The copy of Local gets a new id but
        // keeps CONCERT as its first association.
        ChannelUtils.copyChannelHierarchy(ChannelUtils.getChannelById(NOTICIES), ChannelUtils.getChannelById(AGENDA));
        Channel copia = ChannelUtils.findChannelByPath("/Portal/Home/Agenda/Local", RP);
        assertNotEquals(LOCAL, ChannelUtils.getChannelVCMRefId(copia));
        assertEquals(CONCERT, copia.getData().getContentAssociations()[0].getContentRef().getId());
    }

    @Test
    void atributExtensible() throws Exception {
        // True when the attribute is added, false when it already exists. removeExtAttribute
        // mirrors this below.
        assertTrue(ChannelUtils.createExtAttribute("color", DataType.STRING));
        assertFalse(ChannelUtils.createExtAttribute("color", DataType.STRING));
        assertNotNull(Channel.getTypeObjectTypeRef().getObjectType().getData().getAttributeDefinition("color"));
        assertTrue(ChannelUtils.removeExtAttribute("color"));
        assertFalse(ChannelUtils.removeExtAttribute("color"));
    }

    @Test
    void aprovacions() throws Exception {
        Channel noticies = ChannelUtils.getChannelById(NOTICIES);
        // Only channels under Noticies are approved, so its sibling Agenda stays in draft.
        ChannelUtils.approveSubChannels(noticies);
        assertEquals("approved", ChannelUtils.getChannelById(LOCAL).getStatus());
        assertEquals("draft", ChannelUtils.getChannelById(AGENDA).getStatus());
        ChannelUtils.approveChannelContents(noticies);
        assertTrue(SiteUtils.isContentApproved(new String[] {CONCERT, PARTIT}));
    }
}
