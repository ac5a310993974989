/*
 * Shared string constants that Tupla and TuplaList, which implement this interface, use
 * unqualified.
 */
package com.brirono.gcc.util;

public interface Constants
{
    public final static String VACIO = "";
    public final static String NULL = "NULL";
    public final static String RETURN = "\n";
    public static final String COMILLA = "'";
}
