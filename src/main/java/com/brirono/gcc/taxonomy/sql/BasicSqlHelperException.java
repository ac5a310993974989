/*
 * Checked exception for helper failures. Every constructor that takes a message or an exception
 * logs a line at info level, prefixed with this class's name. The no-argument constructor logs
 * nothing.
 */
package com.brirono.gcc.taxonomy.sql;

import org.apache.log4j.Category;

/**
 * This class handles Sqlhelper exceptions and writes their message to the log
 */

public class BasicSqlHelperException extends Exception {
  /** logger for this class **/
  private static Category logger = Category
      .getInstance(BasicSqlHelperException.class.getName());

  public BasicSqlHelperException() {
    super();
  }

  public BasicSqlHelperException(String msg) {
    super(msg);
    String outmsg = getClass().getName() + ": " + msg;
    logger.info(outmsg);
  }

  public BasicSqlHelperException(Exception ex) {
    super(ex.getMessage());
    String outmsg = getClass().getName()+": "+"("
    		+ex.getClass().getName()+") "+ex.getMessage();
    logger.info(outmsg);
  }

  /**
   * The exception's message is msg alone. The wrapped exception's class and message appear only in
   * the log line and are not kept as a cause.
   */
  public BasicSqlHelperException(Exception ex, String msg) {
    super(msg);
    String outmsg = getClass().getName()+": "+"(" 
    		+ ex.getClass().getName() + ") "+ex.getMessage()+
    		" <info>" + msg + "</info>";
    logger.info(outmsg);
  }
}
