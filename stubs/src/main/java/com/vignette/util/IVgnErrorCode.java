// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

/** An error code carried by the host's exceptions. */
public interface IVgnErrorCode {
}
