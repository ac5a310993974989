// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common.ref;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.ObjectType;
import com.vignette.as.client.javabean.Repository;
import com.vignette.cms.client.common.ObjectId;

/** A reference to an object type, by id or by name. */
public class ObjectTypeRef extends ManagedObjectVCMRef {
    public ObjectTypeRef(String idOrName) {
        super(idOrName);
    }

    public ObjectTypeRef(ObjectId id) {
        super(id);
    }

    public ObjectTypeRef(ObjectType type) {
        super(type.getContentManagementId().getId());
    }

    public ObjectType getObjectType() throws ApplicationException {
        return Repository.get().type(id);
    }
}
