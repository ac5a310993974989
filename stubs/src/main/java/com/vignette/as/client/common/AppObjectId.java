// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.cms.client.common.ObjectId;

/** The object id of a managed object (or of a channel association). */
public class AppObjectId extends ObjectId {
    public AppObjectId(String id) {
        super(id);
    }
}
