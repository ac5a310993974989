// Stand-in for the host API, written from this project's callers.
package com.vignette.authz.client;

import java.io.Serializable;

/** A group's authorisation record. */
public class AuthzGroupBundle implements Serializable {
    private final String name;

    public AuthzGroupBundle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
