// Stand-in for the host API, written from this project's callers.
package com.vignette.authz.client;

/** Which user fields to fill; every search here fills them all. */
public class AuthzUserBundleFlags {
    public void setAll() {
    }
}
