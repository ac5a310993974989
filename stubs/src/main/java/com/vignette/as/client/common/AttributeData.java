// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.as.client.common.ref.ObjectTypeRef;

import java.io.Serializable;

/** One attribute value, with its definition. */
public class AttributeData implements Serializable {
    private final AttributeDefinitionData definition;
    private final Object value;

    public AttributeData(AttributeDefinitionData definition, Object value, ObjectTypeRef typeRef) {
        this.definition = definition;
        this.value = value;
    }

    public String getName() {
        return definition.getName();
    }

    public Object getValue() {
        return value;
    }
}
