// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.javabean;

import com.vignette.as.client.javabean.Repository;
import com.vignette.as.client.javabean.StaticFile;
import com.vignette.cms.client.common.CMSException;
import com.vignette.cms.client.common.ProjectItemBundle;
import com.vignette.cms.client.common.StaticFileBundle;
import com.vignette.cms.client.common.StaticFileBundleFlags;

import java.rmi.RemoteException;

/** A static file seen from the management side. */
public class FileItem {
    private final StaticFile file;

    FileItem(StaticFile file) {
        this.file = file;
    }

    public ProjectItemBundle getBundle(StaticFileBundleFlags flags) throws CMSException, RemoteException {
        return new StaticFileBundle(Repository.get().nameOf(file), Repository.get().projectPathOf(file), flags);
    }
}
