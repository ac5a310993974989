// Stand-in for the host API, written from this project's callers.
package com.vignette.authz.client;

import java.io.Serializable;

/** A role's authorisation record. */
public class AuthzRoleBundle implements Serializable {
    private final String name, description;

    public AuthzRoleBundle(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
