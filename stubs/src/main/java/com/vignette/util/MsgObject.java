// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

import java.io.Serializable;

/** A resolved message text. */
public class MsgObject implements Serializable {
    private final String text;

    public MsgObject(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
