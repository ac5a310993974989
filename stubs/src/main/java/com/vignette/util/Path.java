// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

/** Path helpers. */
public class Path {
    /** Forward slashes, no doubled slashes. */
    public static String normalize(String path) {
        if (path == null)
            return null;
        return path.replace('\\', '/').replaceAll("/{2,}", "/");
    }
}
