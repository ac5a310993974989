// Stand-in for the host API, written from this project's callers.
package com.vignette.as.common.util;

/** Tells the kind of an object from its content-management id: records end in RCRD, static files in STFL. */
public class ObjectIdUtil {
    public static boolean isRecord(String id) {
        return id != null && id.length() == 40 && id.endsWith("RCRD");
    }

    public static boolean isStaticFile(String id) {
        return id != null && id.length() == 40 && id.endsWith("STFL");
    }
}
