// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common.ref;

import com.vignette.as.client.common.AttributeData;
import com.vignette.cms.client.common.ObjectId;

import java.io.Serializable;

/**
 * Names a managed object, by id (object id or content-management id) or by its type and
 * primary-key attribute values.
 */
public class ManagedObjectRef implements Serializable {
    protected final String id;
    private ObjectTypeRef typeRef;
    private AttributeData[] keys;

    protected ManagedObjectRef(String id) {
        this.id = id;
    }

    public ManagedObjectRef(ObjectTypeRef typeRef, AttributeData[] keys) {
        this(null);
        this.typeRef = typeRef;
        this.keys = keys;
    }

    public ObjectId getObjectId() {
        return id == null ? null : new ObjectId(id);
    }

    /** The type of a key reference, null for a reference by id. */
    public ObjectTypeRef getTypeRef() {
        return typeRef;
    }

    /** The key values of a key reference, null for a reference by id. */
    public AttributeData[] getKeys() {
        return keys;
    }

    public String toString() {
        return id;
    }
}
