// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;

/** A static file's placement. */
public class StaticFileData implements Serializable {
    private final String placementPath;

    public StaticFileData(String placementPath) {
        this.placementPath = placementPath;
    }

    public String getPlacementPath() {
        return placementPath;
    }
}
