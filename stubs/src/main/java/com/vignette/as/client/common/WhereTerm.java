// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import com.vignette.util.IQueryOp;

import java.io.Serializable;

/** One test of a where clause: a property (an attribute's, when named), an operator and a value. */
public class WhereTerm implements Serializable {
    private final ManagedObjectProp prop;
    private final String attributeName;
    private final IQueryOp op;
    private final Object value;

    public WhereTerm(ManagedObjectProp prop, String attributeName, IQueryOp op, Object value) {
        this.prop = prop;
        this.attributeName = attributeName;
        this.op = op;
        this.value = value;
    }

    public ManagedObjectProp getProp() {
        return prop;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public IQueryOp getOp() {
        return op;
    }

    public Object getValue() {
        return value;
    }
}
