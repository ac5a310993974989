// Stand-in for the host API, written from this project's callers.
package com.vignette.exolab.castor.xml;

/** Raised when an object can't be written as XML. */
public class MarshalException extends Exception {
    public MarshalException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
