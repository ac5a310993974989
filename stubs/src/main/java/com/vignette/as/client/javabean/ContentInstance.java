// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.ContentRelationInstance;
import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A content record: attribute values of its type's top relation plus rows of its relation tables. */
public class ContentInstance extends ManagedObject {
    final Map<String, List<ContentRelationInstance>> relations = new LinkedHashMap<String, List<ContentRelationInstance>>();

    ContentInstance(Map<String, Object> values) {
        super(values);
    }

    public ContentType getObjectType() {
        return (ContentType) type;
    }

    /** The rows of the named relation (empty when it has none), or null when the type has no such relation. */
    public AttributedObject[] getRelations(String relationName) throws ApplicationException {
        List<ContentRelationInstance> rows = relations.get(relationName);
        if (rows == null)
            return getObjectType().getData().getRelation(relationName) == null ? null : new AttributedObject[0];
        return rows.toArray(new AttributedObject[0]);
    }

    /** The channels this content is associated with. */
    public IPagingList getChannels(RequestParameters rp) throws ApplicationException, ValidationException {
        List<Object> result = new ArrayList<Object>();
        for (Channel c : Repository.get().all(Channel.class))
            if (c.holds(this))
                result.add(c);
        return new ResultList(result);
    }
}
