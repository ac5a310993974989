// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

/** A where clause over static files. */
public class StaticFileWhereClause extends ManagedObjectWhereClause {
}
