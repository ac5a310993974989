// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;

/** Whether an object is deployed to the delivery stage. */
public class PublishedStatus implements Serializable {
    public static final PublishedStatus PUBLISHED = new PublishedStatus("published");
    public static final PublishedStatus UNPUBLISHED = new PublishedStatus("unpublished");
    private final String name;

    private PublishedStatus(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
