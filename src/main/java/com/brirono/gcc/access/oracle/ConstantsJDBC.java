/*
 * Holds SQL keyword and punctuation fragments that the condition classes concatenate into query
 * text; types that implement or extend it use them unqualified.
 */
package com.brirono.gcc.access.oracle;

public interface ConstantsJDBC
{

    /**
     * Each keyword fragment carries its own spaces so it can be appended directly; the parentheses
     * carry none.
     */
    public final static String SELECT_ALL_FROM = "SELECT * FROM ";

    public final static String SELECT = "SELECT ";

    public final static String FROM = " FROM ";

    public final static String OR = " OR ";

    public final static String AND = " AND ";

    public final static String COMA = ", ";

    public final static String WHERE = " WHERE ";

    public final static String ORDER_BY = " ORDER BY ";

    public final static String ASC = " ASC ";

    public final static String DESC = " DESC ";

    public final static String EQUAL = " = ";

    public static final String OPEN_PARENTESIS = "(";

    public static final String CLOSE_PARENTESIS = ")";

}
