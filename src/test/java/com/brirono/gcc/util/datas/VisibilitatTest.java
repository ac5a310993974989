/*
 * Checks date-based visibility over the data from DadesDps.load. Pages go through
 * ControlVisibilitat.paginaVisible and contents through ContentData and dataPubUtils. A where
 * clause from ContentData.filtroVisibilidadQuery is run against Noticies. The ids A, B, C, X and
 * N1 to N4 come from DadesDps, and ci looks them up as ContentInstance. Other tests check that
 * publication times parse on the 24-hour clock, that an empty unpublish date sets no limit, and
 * that DeepestChannel picks the channel with the longest breadcrumb.
 */
package com.brirono.gcc.util.datas;

import static com.brirono.gcc.util.dps.DadesDps.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brirono.gcc.deepestchannel.DeepestChannel;
import com.brirono.gcc.presentacion.componentes.util.dataPubUtils;
import com.brirono.gcc.presentacion.grids.ControlVisibilitat;
import com.brirono.gcc.util.dps.DadesDps;
import com.vignette.as.client.common.ContentInstanceDBQuery;
import com.vignette.as.client.common.ref.ContentTypeRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.ObjectTypeRef;
import com.vignette.as.client.javabean.ContentInstance;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.QueryManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VisibilitatTest {
    @BeforeAll
    static void data() throws Exception {
        DadesDps.load();
    }

    static ContentInstance ci(String id) throws Exception {
        return (ContentInstance) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
    }

    @Test
    void pagesAndContentsAreVisibleBetweenTheirDates() throws Exception {
        assertTrue(ControlVisibilitat.paginaVisible("portal", A));
        assertFalse(ControlVisibilitat.paginaVisible("portal", X));
        assertFalse(ControlVisibilitat.paginaVisible("portal", C));
        // A null page id counts as not visible rather than raising an error.
        assertFalse(ControlVisibilitat.paginaVisible("portal", null));
        assertTrue(ContentData.contenidoVisible(ci(N1)));
        assertFalse(ContentData.contenidoVisible(ci(N2)));
        assertFalse(ContentData.contenidoVisible(ci(N3)));
        assertTrue(dataPubUtils.estaPub(new ManagedObjectVCMRef(N1)));
        assertFalse(dataPubUtils.estaPub(new ManagedObjectVCMRef(N3)));
        ContentInstanceDBQuery q = new ContentInstanceDBQuery(new ContentTypeRef("Noticies"));
        q.setWhereClause(ContentData.filtroVisibilidadQuery(Calendar.getInstance()));
        // Only N1 is visible now, so the generated clause must return it alone.
        List l = QueryManager.execute(q).asList();
        assertEquals(1, l.size());
        // The query returns the very object that ci looks up.
        assertSame(ci(N1), l.get(0));
        ObjectTypeRef t = ci(N1).getObjectTypeRef();
        // The result is true only when every listed attribute exists.
        assertTrue(ContentData.existAttributesInContentType(t, new String[] { "titol", "datades" }));
        assertFalse(ContentData.existAttributeInContentType(t, "cap"));
    }

    @Test
    void contentWithAnUnpublishDateButNoPublicationDateIsNotVisible() throws Exception {
        assertFalse(ContentData.contenidoVisible(ci(N4)));
    }

    @Test
    void publicationDatesAreOnTheTwentyFourHourClock() {
        TimeZone saved = TimeZone.getDefault();
        // off moves UTC's current hour to six, wrapping by 24 below -11: at 20:00 UTC off is -14
        // and becomes GMT+10, where it is 06:xx.
        int off = 6 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // a zone where it is now about six in the morning
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", off < -11 ? off + 24 : off)));
        try {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // At about six in the morning, an unpublish time of 12:30 today is still ahead; read
            // on a 12-hour clock it would be 00:30, already past.
            assertTrue(dataPubUtils.diaPublicacion("2000-01-01 00:00:00.0", today + " 12:30:00.0"));
        } finally {
            // Restoring the saved zone keeps the other tests on the default zone.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    void anEmptyUnpublishDateMeansNoLimit() {
        // an empty text that is not the literal "", as a template gets it
        assertTrue(dataPubUtils.diaPublicacion("2000-01-01 00:00:00.0", new String("")));
    }

    @Test
    void deepestChannelIsTheOneWithTheLongestBreadcrumb() throws Exception {
        assertEquals(B, DeepestChannel.getDeepestChannelByContentInstance(ci(N1)).getContentManagementId().getId());
        // N2 and an unknown id both give null.
        assertEquals(B, DeepestChannel.getDeepestChannelByAppObjectId(N1));
        assertNull(DeepestChannel.getDeepestChannelByAppObjectId(N2));
        assertNull(DeepestChannel.getDeepestChannelByAppObjectId("cap"));
    }
}
