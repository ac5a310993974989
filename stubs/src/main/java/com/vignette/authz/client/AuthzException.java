// Stand-in for the host API, written from this project's callers.
package com.vignette.authz.client;

/** Raised by the authorisation API. */
public class AuthzException extends Exception {
    public AuthzException(String msg) {
        super(msg);
    }
}
