// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

/** Request parameters of a content instance lookup. */
public class ContentInstanceRequestParameters extends RequestParameters {
    private boolean streamLobs;

    public void setStreamLobs(boolean streamLobs) {
        this.streamLobs = streamLobs;
    }
}
