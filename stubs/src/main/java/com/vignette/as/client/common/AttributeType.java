// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;

/** Whether an attribute is part of the type's table or an extensible one added later. */
public class AttributeType implements Serializable {
    public static final AttributeType STANDARD = new AttributeType();
    public static final AttributeType EXTENSIBLE = new AttributeType();

    private AttributeType() {
    }
}
