// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.exception;

import com.vignette.util.IVgnErrorCode;
import com.vignette.util.MsgObject;
import com.vignette.util.VgnException;

/** The content-management API's checked application error, with an error code. */
public class ApplicationException extends Exception {
    private IVgnErrorCode errorCode;

    public ApplicationException(String msg) {
        super(msg);
    }

    public ApplicationException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ApplicationException(IVgnErrorCode code, Object src, VgnException ve) {
        super(code + (ve == null ? "" : ": " + ve.getMessage()), ve);
        errorCode = code;
    }

    public static ApplicationException getOne(IVgnErrorCode code, Object src, MsgObject msg) {
        ApplicationException e = new ApplicationException(code + ": " + msg);
        e.errorCode = code;
        return e;
    }

    public IVgnErrorCode getErrorCode() {
        return errorCode;
    }
}
