// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

/** A query over all managed objects; results are whole objects, so the addReturns calls pick nothing. */
public class ManagedObjectDBQuery extends Query {
    public void addReturnsContentManagementId() {
    }

    public void addReturnsId() {
    }

    public void addReturnsObjectTypeId() {
    }

    public void addReturnsProjectPath() {
    }

    public void addReturnsStatus() {
    }
}
