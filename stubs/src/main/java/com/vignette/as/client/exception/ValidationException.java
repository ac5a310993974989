// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.exception;

/** Raised when data given to the content-management API is not valid. */
public class ValidationException extends Exception {
    public ValidationException(String msg) {
        super(msg);
    }
}
