// Stand-in for the host API, written from this project's callers.
package com.vignette.ext.templating.util;

import com.vignette.as.client.javabean.Repository;

/** The host's configuration values. */
public class SysUtil {
    /** The data file's config value of that name, else the default. */
    public static String getConfigVal(String name, String defaultValue) {
        String v = Repository.get().config.get(name);
        return v == null ? defaultValue : v;
    }
}
