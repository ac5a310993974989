// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

/** Query-only properties of a managed object. */
public class ManagedObjectQueryProp extends ManagedObjectProp {
    public static final ManagedObjectQueryProp TAXONOMY = new ManagedObjectQueryProp("taxonomy");

    private ManagedObjectQueryProp(String name) {
        super(name);
    }
}
