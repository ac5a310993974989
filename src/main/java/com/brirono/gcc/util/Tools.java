/*
 * Static helpers: a lenient String-to-Integer conversion, MessageFormat wrappers and a
 * first-character helper. Each formatMessage overload builds a new MessageFormat from the pattern
 * and fills placeholders {0}, {1} and onward from its arguments, either fixed arguments (an int,
 * or one to five objects) or an array.
 */
package com.brirono.gcc.util;

import java.text.MessageFormat;

public class Tools
{

    /**
     * Null and bad input are treated differently: null gives 0, "12" gives 12, and "abc" gives
     * null, so callers must check for null.
     */
    public static Integer fromStringToInteger(String aString)
    {

        if (aString == null)
        {
            return new Integer(0);
        }

        try
        {
            return Integer.valueOf(aString);
        }
        catch (NumberFormatException e)
        {
            return null;
        }

    }
   
   
    /**
     * The int is turned into a String first, so 1234 prints as "1234" rather than being grouped by
     * NumberFormat as "1,234".
     */
    public static String formatMessage(String aMessageString, int aValue)
    {
        MessageFormat mf;
        Object[] values;
        mf = new MessageFormat(aMessageString);
        values = new Object[1];
        values[0] = String.valueOf(aValue);
        return mf.format(values);
    }

    public static String formatMessage(String messageString, Object arg0)
    {
        MessageFormat mf;
        mf = new MessageFormat(messageString);
        return mf.format(new Object[] {arg0});
    }

    public static String formatMessage(String messageString, Object arg0, Object arg1)
    {
        MessageFormat mf;
        mf = new MessageFormat(messageString);
        return mf.format(new Object[] {arg0, arg1});
    }

    public static String formatMessage(String messageString, Object Arg0, Object Arg1, Object Arg2)
    {
        MessageFormat mf;
        mf = new MessageFormat(messageString);
        return mf.format(new Object[] {Arg0, Arg1, Arg2});
    }

    public static String formatMessage(String messageString, Object Arg0, Object Arg1, Object Arg2, Object Arg3)
    {
        MessageFormat mf;
        mf = new MessageFormat(messageString);
        return mf.format(new Object[] {Arg0, Arg1, Arg2, Arg3});
    }

    public static String formatMessage(String messageString, Object Arg0, Object Arg1, Object Arg2, Object Arg3, Object Arg4)
    {
        MessageFormat mf;
        mf = new MessageFormat(messageString);
        return mf.format(new Object[] {Arg0, Arg1, Arg2, Arg3, Arg4});
    }
    
    /**
     * The array elements map to placeholders by position, with element 0 filling {0}.
     */
    public static String formatMessage(String messageString, Object[] inputs)
    {
        MessageFormat mf;
        mf = new MessageFormat(messageString);
        return mf.format(inputs);
    }

    /**
     * Returns only the first character, uppercased, not the whole string: "abc" gives "A". Blank
     * or whitespace-only input gives "". The test uses trim but the substring does not, so " abc"
     * gives " ". Null input throws NullPointerException from trim.
     */
    public static String getFirstCharCapital(String cadena){
        String res = "";
        if (!cadena.trim().equals("")) {
            res = cadena.substring(0,1).toUpperCase();
        };
        return res;
    }

    /**
     * Prints the result for an empty string, which is an empty line.
     */
    public static void main(String[] args){
        System.out.println(getFirstCharCapital(""));
    };

}
