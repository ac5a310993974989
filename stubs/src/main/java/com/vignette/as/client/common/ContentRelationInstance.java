// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.as.client.javabean.AttributedObject;

import java.util.Hashtable;
import java.util.Map;

/** One row of a content instance's relation table, with the rows of its own nested relations. */
public class ContentRelationInstance extends AttributedObject {
    private final Hashtable relations;

    public ContentRelationInstance(Map<String, Object> values, Hashtable relations) {
        super(values);
        this.relations = relations;
    }

    /** Nested relation name to its rows (an AttributedObject[]). */
    public Hashtable getAllRelations() {
        return relations;
    }
}
