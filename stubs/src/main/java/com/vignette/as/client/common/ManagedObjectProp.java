// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;

/** A property of a managed object that a query term tests. */
public class ManagedObjectProp implements Serializable {
    public static final ManagedObjectProp ATTRIBUTE = new ManagedObjectProp("attribute");
    public static final ManagedObjectProp NAME = new ManagedObjectProp("name");
    public static final ManagedObjectProp OBJECT_TYPE_ID = new ManagedObjectProp("objectTypeId");
    public static final ManagedObjectProp PARENT_PROJECT_ID = new ManagedObjectProp("parentProjectId");
    public static final ManagedObjectProp PROJECT_PATH = new ManagedObjectProp("projectPath");
    public static final ManagedObjectProp PARENT_CHANNEL = new ManagedObjectProp("parentChannel");
    private final String name;

    protected ManagedObjectProp(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
