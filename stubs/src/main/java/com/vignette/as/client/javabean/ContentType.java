// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.ContentTypeData;
import com.vignette.as.client.common.ref.ObjectTypeRef;

/** A content type. */
public class ContentType extends ObjectType {
    ContentType(ContentTypeData data) {
        super(data);
    }

    public ContentTypeData getData() {
        return (ContentTypeData) data;
    }

    /** The object type whose objects are the content types. */
    public static ObjectTypeRef getTypeObjectTypeRef() {
        return new ObjectTypeRef(Repository.get().builtinType("ContentType"));
    }
}
