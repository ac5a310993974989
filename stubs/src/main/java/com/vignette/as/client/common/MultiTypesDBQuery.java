// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

/** A query over content items of every type (content instances and static files). */
public class MultiTypesDBQuery extends ManagedObjectDBQuery {
    private boolean matchAllContents;

    public void setMatchAllContents(boolean matchAllContents) {
        this.matchAllContents = matchAllContents;
    }
}
