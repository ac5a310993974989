/*
 * Checked exception that can also carry the object that expired, which callers read back through
 * getExpiredObject.
 */
package com.brirono.gcc.exception;

public class ExpiredException extends Exception {

  Object _expiredObject;

  public ExpiredException(Object aExpiredObject) {
    super();
    _expiredObject = aExpiredObject;
  }
  
  public ExpiredException() {
    super();
  }

  public ExpiredException(String message) {
    super(message);
  }

  public ExpiredException(Throwable cause) {
    super(cause);
  }
  
  public ExpiredException(String message, Throwable cause) {
    super(message, cause);
  }
 
  /**
   * Returns null unless the exception was built with the Object constructor.
   */
  public Object getExpiredObject() {
    return _expiredObject;
  }
  

}
