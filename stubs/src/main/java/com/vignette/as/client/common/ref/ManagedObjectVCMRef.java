// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common.ref;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Repository;
import com.vignette.cms.client.common.ObjectId;

import java.rmi.RemoteException;

/** A reference by content-management id; toString() gives the bare id. */
public class ManagedObjectVCMRef extends ManagedObjectRef {
    public ManagedObjectVCMRef(String id) {
        super(id);
    }

    public ManagedObjectVCMRef(ObjectId id) {
        super(id == null ? null : id.getId());
    }

    public String getId() {
        return id;
    }

    public ManagedObject retrieveManagedObject() throws ApplicationException, RemoteException {
        return Repository.get().find(id);
    }

    public boolean equals(Object o) {
        return o instanceof ManagedObjectVCMRef && String.valueOf(id).equals(String.valueOf(((ManagedObjectVCMRef) o).id));
    }

    public int hashCode() {
        return String.valueOf(id).hashCode();
    }
}
