// Stand-in for the host API, written from this project's callers.
package com.vignette.authz.client;

/** Which role fields to fill; every search here fills the name. */
public class AuthzRoleBundleFlags {
    public void setName() {
    }

    public void setDescription() {
    }
}
