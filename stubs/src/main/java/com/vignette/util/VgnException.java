// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

/** The host's base checked exception, with an error code and a message object. */
public class VgnException extends Exception {
    private IVgnErrorCode code;

    public VgnException(MsgObject msg) {
        super(String.valueOf(msg));
    }

    public VgnException(IVgnErrorCode code, MsgObject msg, Throwable cause) {
        super(String.valueOf(msg), cause);
        this.code = code;
    }

    public IVgnErrorCode getErrorCode() {
        return code;
    }
}
