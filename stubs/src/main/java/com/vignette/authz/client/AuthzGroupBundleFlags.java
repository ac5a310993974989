// Stand-in for the host API, written from this project's callers.
package com.vignette.authz.client;

/** Which group fields to fill; every search here fills them all. */
public class AuthzGroupBundleFlags {
    public void setAll() {
    }
}
