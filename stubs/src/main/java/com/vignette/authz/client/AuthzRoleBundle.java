// Stand-in for the host API, written from this project's callers.
package com.vignette.authz.client;

import java.io.Serializable;

/** A role's authorisation record. */
public class AuthzRoleBundle implements Serializable {
    private final String name;

    public AuthzRoleBundle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
