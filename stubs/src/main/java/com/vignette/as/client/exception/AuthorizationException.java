// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.exception;

/** Raised when the current user may not do what was asked. */
public class AuthorizationException extends Exception {
}
