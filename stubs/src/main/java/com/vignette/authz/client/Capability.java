// Stand-in for the host API, written from this project's callers.
package com.vignette.authz.client;

import java.io.Serializable;

/** A named capability that roles grant. */
public class Capability implements Serializable {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
