// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.StaticFileRef;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.exception.ValidationException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Management operations: sequences, taxonomy categories, static file contents, locks. */
public class ContentManagementOps {
    /** The next value of the sequence "SCHEMA.COLUMN". */
    public static Object nextId(String sequence) throws ApplicationException {
        return Repository.get().nextId(sequence);
    }

    /** Adds the taxonomy category at the path ("/A/B"), and any missing parent. */
    public static void addCategory(String path, String description)
            throws ApplicationException, ValidationException, AuthorizationException {
        try {
            Repository.get().addCategory(path, description);
        } catch (java.sql.SQLException e) {
            throw new ApplicationException("Can't store the category " + path, e);
        }
    }

    /** The bytes of the static file, read from its file on disk; null when it has none. */
    public static InputStream getStaticFileContentsToInputStream(StaticFileRef ref)
            throws ApplicationException, ValidationException, IOException {
        ManagedObject mo = Repository.get().find(ref.getId());
        if (!(mo instanceof StaticFile))
            throw new ValidationException("Not a static file: " + ref);
        java.io.File f = Repository.get().fileOf((StaticFile) mo);
        return f == null ? null : new FileInputStream(f);
    }

    /** Locks the object for the signed-in user; a lock held by someone else is refused. */
    public static void lock(ManagedObjectVCMRef ref, boolean force)
            throws AuthorizationException, ApplicationException, ValidationException {
        ManagedObject mo = found(ref);
        String user = Repository.get().currentUser;
        if (mo.lockedBy != null && !mo.lockedBy.equals(user) && !force)
            throw new ValidationException("Locked by " + mo.lockedBy + ": " + ref);
        mo.lockedBy = user == null ? "" : user;
    }

    public static void unlock(ManagedObjectVCMRef ref, boolean force)
            throws AuthorizationException, ApplicationException, ValidationException {
        ManagedObject mo = found(ref);
        String user = Repository.get().currentUser;
        if (mo.lockedBy != null && !mo.lockedBy.equals(user == null ? "" : user) && !force)
            throw new ValidationException("Locked by " + mo.lockedBy + ": " + ref);
        mo.lockedBy = null;
    }

    private static ManagedObject found(ManagedObjectVCMRef ref) throws ValidationException {
        ManagedObject mo = Repository.get().find(ref.getId());
        if (mo == null)
            throw new ValidationException("No such object: " + ref);
        return mo;
    }
}
