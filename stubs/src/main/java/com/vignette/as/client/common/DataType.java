// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.common;

import java.io.Serializable;

/** The data type of an attribute: string, int, tinyint, numerical, date. */
public class DataType implements Serializable {
    public static final DataType STRING = new DataType("string");
    public static final DataType INT = new DataType("int");
    public static final DataType TINYINT = new DataType("tinyint");
    public static final DataType NUMERICAL = new DataType("numerical");
    public static final DataType DATE = new DataType("date");
    private final String name;

    private DataType(String name) {
        this.name = name;
    }

    /** The type of that name (case ignored); STRING for null or an unknown name. */
    public static DataType forName(String name) {
        for (DataType t : new DataType[] { INT, TINYINT, NUMERICAL, DATE })
            if (t.name.equalsIgnoreCase(name))
                return t;
        return STRING;
    }

    public boolean isInt() {
        return this == INT;
    }

    public boolean isTinyInt() {
        return this == TINYINT;
    }

    public boolean isNumerical() {
        return this == NUMERICAL;
    }

    public boolean isDate() {
        return this == DATE;
    }

    public String toString() {
        return name;
    }
}
