// Stand-in for the host API, written from this project's callers.
package com.vignette.exolab.castor.xml;

/** Raised when an object to marshal isn't valid. */
public class ValidationException extends Exception {
    public ValidationException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
