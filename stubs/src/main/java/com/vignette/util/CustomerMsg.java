// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

/** Messages given as plain text by the caller. */
public class CustomerMsg {
    public static MsgObject getMsgObject(String text) {
        return new MsgObject(text);
    }

    public static MsgObject getMsgObject(String source, String text, Throwable t) {
        return new MsgObject(source + ": " + text + (t == null ? "" : t.toString()));
    }
}
