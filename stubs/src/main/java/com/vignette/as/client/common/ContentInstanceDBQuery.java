// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.as.client.common.ref.ContentTypeRef;

/** A query over the content instances of one content type. */
public class ContentInstanceDBQuery extends ManagedObjectDBQuery {
    private final ContentTypeRef typeRef;

    public ContentInstanceDBQuery(ContentTypeRef typeRef) {
        this.typeRef = typeRef;
    }

    public ContentTypeRef getContentTypeRef() {
        return typeRef;
    }

    public void addReturnsAttribute(String name) {
    }
}
