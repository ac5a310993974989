// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.AppObjectId;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.ref.ManagedObjectRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.ObjectTypeRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.exception.ValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An object of the repository: ids, name, type, status, project and taxonomy categories. */
public abstract class ManagedObject extends AttributedObject {
    String id, vcmId, name, projectPath, lockedBy;
    String status;
    boolean published = true;
    ObjectType type;
    final List<String> categories = new ArrayList<String>();

    protected ManagedObject(Map<String, Object> values) {
        super(values);
    }

    /** A stand-in object made outside this package (templates): ids and name. */
    protected ManagedObject(String id, String vcmId, String name) {
        super(null);
        this.id = id == null ? vcmId : id;
        this.vcmId = vcmId;
        this.name = name;
    }

    public AppObjectId getId() {
        return id == null ? null : new AppObjectId(id);
    }

    public ManagedObjectVCMRef getContentManagementId() {
        return vcmId == null ? null : new ManagedObjectVCMRef(vcmId);
    }

    public String getName() throws ApplicationException {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ObjectTypeRef getObjectTypeRef() {
        return type == null ? null : new ObjectTypeRef(type);
    }

    /** Stores the object: a new one gets its ids and joins the repository. */
    public void commit() throws ApplicationException, ValidationException, AuthorizationException {
        Repository.get().commit(this);
    }

    public void delete() throws ApplicationException, ValidationException, AuthorizationException {
        Repository.get().remove(this);
    }

    /** The object with that content-management (or object) id, or null. */
    public static ManagedObject findByContentManagementId(ManagedObjectVCMRef ref)
            throws ApplicationException, ValidationException {
        return ref == null ? null : Repository.get().find(ref.getId());
    }

    public static ManagedObject findByContentManagementId(ManagedObjectVCMRef ref, RequestParameters rp)
            throws ApplicationException, ValidationException {
        return findByContentManagementId(ref);
    }

    /** The object the reference names, by id or by type and key values, or null. */
    public static ManagedObject findById(ManagedObjectRef ref) throws ApplicationException, ValidationException {
        return Repository.get().find(ref);
    }

    public String toString() {
        return getClass().getSimpleName() + "[" + Repository.get().nameOf(this) + ", " + vcmId + "]";
    }
}
