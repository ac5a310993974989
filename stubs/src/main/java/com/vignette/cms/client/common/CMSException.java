// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.common;

/** Raised by the management-side CMS API. */
public class CMSException extends Exception {
    public CMSException(String msg) {
        super(msg);
    }
}
