// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

/** String comparisons: EQUAL, or LIKE with SQL wildcards (% and _). */
public class StringQueryOp implements IQueryOp {
    public static final StringQueryOp EQUAL = new StringQueryOp("=");
    public static final StringQueryOp LIKE = new StringQueryOp("LIKE");
    private final String name;

    private StringQueryOp(String name) {
        this.name = name;
    }

    /** True when value (its string form) matches the pattern under this operator. */
    public boolean matches(Object value, String pattern) {
        if (value == null || pattern == null)
            return value == pattern;
        if (this == EQUAL)
            return value.toString().equals(pattern);
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray())
            re.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
        return value.toString().matches("(?s)" + re);
    }

    public String toString() {
        return name;
    }
}
