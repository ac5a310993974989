// Stand-in for the host API, written from this project's callers.
package com.vignette.util;

import java.util.Date;

/** Date comparisons of an attribute value with a given date; EQUAL with null tests for no value. */
public class DateQueryOp implements IQueryOp {
    public static final DateQueryOp EQUAL = new DateQueryOp("=");
    public static final DateQueryOp AFTER = new DateQueryOp(">");
    public static final DateQueryOp EQUAL_OR_BEFORE = new DateQueryOp("<=");
    private final String name;

    private DateQueryOp(String name) {
        this.name = name;
    }

    public boolean matches(Object value, Date date) {
        if (value == null || date == null)
            return this == EQUAL && value == date;
        if (!(value instanceof Date))
            return false;
        int c = ((Date) value).compareTo(date);
        return this == EQUAL ? c == 0 : this == AFTER ? c > 0 : c <= 0;
    }

    public String toString() {
        return name;
    }
}
