package com.brirono.gcc.xml;

/**
 * Constants used.
 *
 */
public interface Constants {

  /** returnSTATIC  */
  public static final String RETURN = "\n";
  /** TAB STATIC  */
  public static final String TAB = "   ";
  /** EMPTY STATIC  */
  public static final String EMPTY = "";
  
}
