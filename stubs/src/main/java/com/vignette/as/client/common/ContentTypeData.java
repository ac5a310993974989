// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.util.List;

/** The definition of a content type. */
public class ContentTypeData extends ObjectTypeData {
    public ContentTypeData(String name, RelationData topRelation, List<RelationData> relations) {
        super(name, topRelation, relations);
    }
}
