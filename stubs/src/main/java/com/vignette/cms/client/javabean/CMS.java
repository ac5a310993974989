// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.javabean;

import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Repository;
import com.vignette.as.client.javabean.StaticFile;
import com.vignette.authn.AuthnBundle;
import com.vignette.cms.client.common.CMSException;
import com.vignette.cms.client.common.ObjectId;
import com.vignette.cms.client.common.ProjectItemBundle;
import com.vignette.cms.client.common.ProjectItemBundleFlags;

import java.rmi.RemoteException;

/** A management session over the repository's project items. */
public class CMS {
    public CMS(AuthnBundle bundle) {
    }

    /** The static file placed at that path. */
    public FileItem findObjectByPlacementPath(String placementPath) throws CMSException, RemoteException {
        for (StaticFile f : Repository.get().all(StaticFile.class))
            if (f.getPlacementPath().equals(placementPath))
                return new FileItem(f);
        throw new CMSException("No file placed at " + placementPath);
    }

    /** The bundle of the project item with that id. */
    public ProjectItemBundle getBundle(ObjectId id, ProjectItemBundleFlags flags) throws CMSException, RemoteException {
        ManagedObject mo = Repository.get().find(id.getId());
        if (mo == null)
            throw new CMSException("No such object: " + id);
        return new ProjectItemBundle(Repository.get().nameOf(mo), Repository.get().projectPathOf(mo), flags);
    }
}
