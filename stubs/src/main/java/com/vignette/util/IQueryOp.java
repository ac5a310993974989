// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

/** A comparison operator of a query term. */
public interface IQueryOp {
}
