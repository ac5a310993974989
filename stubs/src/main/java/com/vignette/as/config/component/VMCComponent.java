// Stand-in for the host API, written from this project's callers.
package com.vignette.as.config.component;

import com.vignette.as.client.javabean.Repository;

/** The management console component. */
public class VMCComponent {
    /** The context path of the eWebEditPro editor. */
    public String getEWebEditProContext() {
        return Repository.get().eWebEditProContext;
    }
}
