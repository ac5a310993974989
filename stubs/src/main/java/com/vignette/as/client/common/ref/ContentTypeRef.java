// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common.ref;

import com.vignette.as.client.javabean.ContentType;
import com.vignette.cms.client.common.ObjectId;

/** A reference to a content type. */
public class ContentTypeRef extends ObjectTypeRef {
    public ContentTypeRef(String idOrName) {
        super(idOrName);
    }

    public ContentTypeRef(ObjectId id) {
        super(id);
    }

    public ContentTypeRef(ContentType type) {
        super(type);
    }
}
