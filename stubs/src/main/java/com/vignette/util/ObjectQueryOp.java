// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

/** Object reference comparison. */
public class ObjectQueryOp implements IQueryOp {
    public static final ObjectQueryOp EQUAL = new ObjectQueryOp();

    private ObjectQueryOp() {
    }

    public String toString() {
        return "=";
    }
}
