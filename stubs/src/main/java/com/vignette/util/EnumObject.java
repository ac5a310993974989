// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

import java.io.Serializable;

/** Base of the host's int-valued enumerations. */
public abstract class EnumObject implements Serializable {
    protected int _val;

    protected EnumObject(int val) {
        _val = val;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((EnumObject) o)._val == _val;
    }

    public int hashCode() {
        return _val;
    }
}
