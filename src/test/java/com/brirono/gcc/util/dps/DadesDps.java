/*
 * Shared fixture for the dps tests. It holds the ids of channels, a site, an XSL template and four
 * news records in the test data. It also has a loader that points the host repository at that data
 * and empties every cache.
 */
package com.brirono.gcc.util.dps;

import com.brirono.gcc.util.dps.cache.CacheFactory;
import com.vignette.as.client.javabean.Repository;

import java.nio.file.Paths;

/** The templates' data (src/test/resources/dps): channels, sites, XSL, news and style sheets. */
public final class DadesDps {
    public static final String SITE = "I5SITE000000000000000000000000000000VCMO";
    public static final String HOME = "I5CHHOME0000000000000000000000000000VCMO";
    public static final String A = "I5CHACTUALITAT0000000000000000000000VCMO";
    public static final String B = "I5CHNOTICIES000000000000000000000000VCMO";
    public static final String C = "I5CHAGENDA00000000000000000000000000VCMO";
    public static final String X = "I5CHARXIU000000000000000000000000000VCMO";
    public static final String XSL = "I5XSLPORTADA000000000000000000000000RCRD";
    public static final String XSL_CODI = "caI5PORTADA00000000000000000000000000000";
    public static final String N1 = "I5NOTVISIBLE000000000000000000000000RCRD";
    public static final String N2 = "I5NOTFUTURA0000000000000000000000000RCRD";
    public static final String N3 = "I5NOTCADUCADA00000000000000000000000RCRD";
    public static final String N4 = "I5NOTSENSEDATA0000000000000000000000RCRD";

    /** Loads the data file into the stand-in, static files under the test resources, and empties the caches. */
    public static void load() throws Exception {
        // The property is set before Repository.reset(), so the repository built after the reset
        // is created with this data file in place.
        System.setProperty("vignette.repository", Paths.get(DadesDps.class.getResource("/dps/repository.xml").toURI()).toString());
        Repository.reset();
        // References with the static_file prefix resolve under the dps test resource folder, given
        // as a URL string.
        Repository.get().prefixes.put("static_file", DadesDps.class.getResource("/dps/").toString());
        // The caches are emptied last, after the repository switch, so no element built from
        // earlier data is still served.
        CacheFactory.getInstance().initialize();
    }
}
