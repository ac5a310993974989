// Stand-in for the host API, written from this project's callers.
package com.vignette.config.client.data;

import java.io.Serializable;

/** A configuration variable and its run-time value. */
public class ConfigVariable implements Serializable {
    private final String runValue;

    public ConfigVariable(String runValue) {
        this.runValue = runValue;
    }

    public String getRunValue() {
        return runValue;
    }
}
