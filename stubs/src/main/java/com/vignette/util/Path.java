// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

/** Path helpers. */
public class Path {
    /** Forward slashes, no doubled slashes, ending in "/". */
    public static String normalize(String path) {
        if (path == null)
            return null;
        String p = path.replace('\\', '/').replaceAll("/{2,}", "/");
        return p.endsWith("/") ? p : p + "/";
    }
}
