// Stand-in for the host API, written from this project's callers.
package com.vignette.cms.client.javabean;

/** A workflow role. */
public class WfRole {
    private final String name;

    WfRole(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
