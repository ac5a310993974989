// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.AttributeData;
import com.vignette.as.client.common.AttributeDefinitionData;
import com.vignette.as.client.exception.ApplicationException;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** An object with named attribute values; every defined attribute has an entry (null when unset). */
public abstract class AttributedObject implements Serializable {
    final Map<String, Object> values;

    protected AttributedObject(Map<String, Object> values) {
        this.values = values == null ? new LinkedHashMap<String, Object>() : values;
    }

    /** The attribute, or null when the object has no attribute of that name. */
    public AttributeData getAttribute(String name) throws ApplicationException {
        if (!values.containsKey(name))
            return null;
        return new AttributeData(new AttributeDefinitionData(name, null), values.get(name), null);
    }

    public Object getAttributeValue(String name) throws ApplicationException {
        return values.get(name);
    }

    public String[] getAttributeNames() {
        return values.keySet().toArray(new String[0]);
    }
}
