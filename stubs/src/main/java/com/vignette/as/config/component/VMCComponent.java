// Stand-in for the host API, written from this project's callers.
package com.vignette.as.config.component;

import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.javabean.Repository;

/** The management console component. */
public class VMCComponent {
    /** The context path of the eWebEditPro editor; the console runs in the management stage only. */
    public String getEWebEditProContext() throws ApplicationException {
        if (!Repository.get().management)
            throw new ApplicationException("No management console outside the management stage");
        return Repository.get().eWebEditProContext;
    }
}
