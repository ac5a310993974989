// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common.ref;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.as.client.javabean.ManagedObject;
import com.vignette.as.client.javabean.Site;

/** A reference to a site. */
public class SiteRef extends ManagedObjectVCMRef {
    public SiteRef(String id) {
        super(id);
    }

    public Site getSite() throws ApplicationException, ValidationException {
        ManagedObject mo = ManagedObject.findByContentManagementId(this);
        return mo instanceof Site ? (Site) mo : null;
    }
}
