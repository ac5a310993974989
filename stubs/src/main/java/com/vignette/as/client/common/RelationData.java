// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A table of a type: its top relation or one of its relation tables, with its attributes. */
public class RelationData implements Serializable {
    private final String name, schema;
    private final List<AttributeDefinitionData> attributes;

    public RelationData(String name, String schema, List<AttributeDefinitionData> attributes) {
        this.name = name;
        this.schema = schema;
        this.attributes = attributes;
        for (AttributeDefinitionData a : attributes)
            a.parent = this;
    }

    public String getName() {
        return name;
    }

    public String getSchema() {
        return schema;
    }

    public AttributeDefinitionData[] getAttributeDefinitions() {
        return attributes.toArray(new AttributeDefinitionData[0]);
    }

    public AttributeDefinitionData[] getKeyAttributeDefinitions() {
        List<AttributeDefinitionData> keys = new ArrayList<AttributeDefinitionData>();
        for (AttributeDefinitionData a : attributes)
            if (a.getKey())
                keys.add(a);
        return keys.toArray(new AttributeDefinitionData[0]);
    }
}
