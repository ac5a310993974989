// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;

/** The kind of a deployment job. */
public class JobType implements Serializable {
    public static final JobType PUBLISH = new JobType("publish");
    public static final JobType UNPUBLISH = new JobType("unpublish");
    private final String name;

    private JobType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
