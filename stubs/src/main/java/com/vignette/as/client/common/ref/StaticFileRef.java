// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common.ref;

import com.vignette.as.client.javabean.StaticFile;

/** A reference to a static file. */
public class StaticFileRef extends ManagedObjectVCMRef {
    public StaticFileRef(String id) {
        super(id);
    }

    public StaticFileRef(StaticFile file) {
        super(file.getContentManagementId().getId());
    }
}
