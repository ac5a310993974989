// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

/** The host's base checked exception, with a message. */
public class VgnException extends Exception {
    public VgnException(MsgObject msg) {
        super(String.valueOf(msg));
    }

    public VgnException(IVgnErrorCode code, MsgObject msg, Throwable cause) {
        super(String.valueOf(msg), cause);
    }
}
