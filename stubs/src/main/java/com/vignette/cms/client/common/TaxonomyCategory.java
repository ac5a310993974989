// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.common;

import java.io.Serializable;

/** A taxonomy category: id, parent id (an empty id for a root), name, description and path ("/A/B"). */
public class TaxonomyCategory implements Serializable {
    private final String id, parentId, name, description, path;

    public TaxonomyCategory(String id, String parentId, String name, String description, String path) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.description = description;
        this.path = path;
    }

    public ObjectId getId() {
        return new ObjectId(id);
    }

    public ObjectId getParentId() {
        return new ObjectId(parentId);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }
}
