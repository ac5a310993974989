// Stand-in for the host API, written from this project's callers.
package com.vignette.ext.templating.client.javabean;

/** A display format of a page. */
public class Format {
    private final String name;

    Format(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
