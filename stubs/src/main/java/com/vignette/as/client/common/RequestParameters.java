// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;

/** How much of an object a lookup loads; every lookup here loads it whole. */
public class RequestParameters implements Serializable {
    public static final RequestParameters requestParametersFullRelation = new RequestParameters(false);
    public static final RequestParameters requestParametersTopRelationOnly = new RequestParameters(true);

    public RequestParameters() {
        this(false);
    }

    public RequestParameters(boolean topRelationOnly) {
    }
}
