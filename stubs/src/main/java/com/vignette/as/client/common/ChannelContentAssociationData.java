// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.as.client.common.ref.ManagedObjectVCMRef;

import java.io.Serializable;

/** The association of a content item with a channel. */
public class ChannelContentAssociationData implements Serializable {
    private AppObjectId id;
    private ManagedObjectVCMRef contentRef;

    public AppObjectId getId() {
        return id;
    }

    public void setId(AppObjectId id) {
        this.id = id;
    }

    public ManagedObjectVCMRef getContentRef() {
        return contentRef;
    }

    public void setContentRef(ManagedObjectVCMRef contentRef) {
        this.contentRef = contentRef;
    }
}
