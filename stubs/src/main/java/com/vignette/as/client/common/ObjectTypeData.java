// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The definition of an object type: its top relation, relation tables and extensible attributes. */
public class ObjectTypeData implements Serializable {
    private final String name;
    private final RelationData topRelation;
    private final List<RelationData> relations;
    private final List<AttributeDefinitionData> extensible = new ArrayList<AttributeDefinitionData>();

    public ObjectTypeData(String name, RelationData topRelation, List<RelationData> relations) {
        this.name = name;
        this.topRelation = topRelation;
        this.relations = relations;
    }

    public String getName() {
        return name;
    }

    public RelationData getTopRelation() {
        return topRelation;
    }

    /** The relation table of that name, or null. */
    public RelationData getRelation(String relationName) {
        for (RelationData r : relations)
            if (r.getName().equals(relationName))
                return r;
        return null;
    }

    /** The top relation's attributes, then the extensible ones. */
    public AttributeDefinitionData[] getAttributeDefinitions() {
        List<AttributeDefinitionData> all = new ArrayList<AttributeDefinitionData>();
        for (AttributeDefinitionData a : topRelation.getAttributeDefinitions())
            all.add(a);
        all.addAll(extensible);
        return all.toArray(new AttributeDefinitionData[0]);
    }

    public AttributeDefinitionData getAttributeDefinition(String attrName) {
        for (AttributeDefinitionData a : getAttributeDefinitions())
            if (a.getName().equals(attrName))
                return a;
        return null;
    }

    public void addExtensibleAttributeDefinition(AttributeDefinitionData def) {
        extensible.add(def);
    }

    public boolean removeExtensibleAttributeDefinition(AttributeDefinitionData def) {
        return extensible.remove(def);
    }
}
