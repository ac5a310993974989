// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.common;

import java.io.Serializable;

/** An object id; its string form is the bare id. */
public class ObjectId implements Serializable {
    private final String id;

    public ObjectId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String toString() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof ObjectId && String.valueOf(id).equals(String.valueOf(((ObjectId) o).id));
    }

    public int hashCode() {
        return String.valueOf(id).hashCode();
    }
}
