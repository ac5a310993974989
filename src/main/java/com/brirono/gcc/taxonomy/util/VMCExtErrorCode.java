/*
 * Defines a closed set of error codes as singleton instances of an EnumObject subclass, each
 * pairing an int value with a display string; UtilityObject passes them to
 * VMCUtils.getApplicationException when it raises errors. getInstance maps an int back to its
 * singleton, readResolve relies on it so that deserialized codes are the same objects, and
 * toString builds its text from getStringValue. Several display strings are full class names
 * fetched during class initialization through loadClass, which caches each Class in a
 * package-level static field. Values run from 0 to 25, and 1 has no code.
 */
package com.brirono.gcc.taxonomy.util;

import com.vignette.util.EnumObject;
import com.vignette.util.IVgnErrorCode;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class VMCExtErrorCode
  extends EnumObject
  implements IVgnErrorCode, Serializable
{

  /**
   * Each code is a trio of an int value, a display string and a singleton built from the value; a
   * new value needs a case in both getInstance and getStringValue, or it cannot be looked up or
   * printed.
   */
  public static final int UNKNOWN_VAL = 0;
  public static final String UNKNOWN_STR = "Unknown";
  public static final VMCExtErrorCode UNKNOWN = new VMCExtErrorCode(UNKNOWN_VAL);
  public static final int ILLEGAL_STATE_VAL = 2;
  public static final String ILLEGAL_STATE_STR = "IllegalState";
  public static final VMCExtErrorCode ILLEGAL_STATE = new VMCExtErrorCode(ILLEGAL_STATE_VAL);
  public static final int INDEX_OUT_OF_BOUNDS_VAL = 3;
  public static final String INDEX_OUT_OF_BOUNDS_STR = "IndexOutOfBounds";
  public static final VMCExtErrorCode INDEX_OUT_OF_BOUNDS = new VMCExtErrorCode(INDEX_OUT_OF_BOUNDS_VAL);
  public static final int ILLEGAL_ARGUMENT_VAL = 4;
  public static final String ILLEGAL_ARGUMENT_STR = "IllegalArguement";
  public static final VMCExtErrorCode ILLEGAL_ARGUMENT = new VMCExtErrorCode(ILLEGAL_ARGUMENT_VAL);
  public static final int MISSING_RESOURCE_VAL = 5;
  public static final String MISSING_RESOURCE_STR = "MissingResource";
  public static final VMCExtErrorCode MISSING_RESOURCE = new VMCExtErrorCode(MISSING_RESOURCE_VAL);
  public static final int NULL_POINTER_VAL = 6;
  public static final String NULL_POINTER_STR = "NullPointer";
  public static final VMCExtErrorCode NULL_POINTER = new VMCExtErrorCode(NULL_POINTER_VAL);
  public static final int ERR_WITH_CHILD_VAL = 7;
  public static final String ERR_WITH_CHILD_STR = "WithChildError";
  public static final VMCExtErrorCode ERR_WITH_CHILD = new VMCExtErrorCode(ERR_WITH_CHILD_VAL);
  public static final int SQL_EXCEPTION_VAL = 8;
  /**
   * The ternary checks a cache field declared further down, which is still null at this point of
   * static initialization, so loadClass runs and stores the Class there; the display string is the
   * full class name, java.sql.SQLException.
   */
  public static final String SQL_EXCEPTION_STR = (VMCExtErrorCode.sqlExceptionClass == null ? (VMCExtErrorCode.sqlExceptionClass = loadClass("java.sql.SQLException")) : VMCExtErrorCode.sqlExceptionClass).getName();
  public static final VMCExtErrorCode SQL_EXCEPTION = new VMCExtErrorCode(SQL_EXCEPTION_VAL);
  public static final int NUMBER_FORMAT_VAL = 9;
  public static final String NUMBER_FORMAT_STR = (VMCExtErrorCode.numberFormatExceptionClass == null ? (VMCExtErrorCode.numberFormatExceptionClass = loadClass("java.lang.NumberFormatException")) : VMCExtErrorCode.numberFormatExceptionClass).getName();
  public static final VMCExtErrorCode NUMBER_FORMAT = new VMCExtErrorCode(NUMBER_FORMAT_VAL);
  public static final int ILLEGAL_CLASS_VAL = 10;
  public static final String ILLEGAL_CLASS_STR = "IllegalClassInclusion";
  public static final VMCExtErrorCode ILLEGAL_CLASS = new VMCExtErrorCode(ILLEGAL_CLASS_VAL);
  public static final int ERR_MARSHAL_VAL = 11;
  public static final String ERR_MARSHAL_STR = "MarshalException";
  public static final VMCExtErrorCode ERR_MARSHAL = new VMCExtErrorCode(ERR_MARSHAL_VAL);
  public static final int ERR_UNMARSHAL_VAL = 12;
  public static final String ERR_UNMARSHAL_STR = "UnMarshalException";
  public static final VMCExtErrorCode ERR_UNMARSHAL = new VMCExtErrorCode(ERR_UNMARSHAL_VAL);
  public static final int ERR_CMS_OBJECT_NOT_FOUND_VAL = 13;
  public static final String ERR_CMS_OBJECT_NOT_FOUND_STR = "CmsObjectNotFound";
  public static final VMCExtErrorCode ERR_CMS_OBJECT_NOT_FOUND = new VMCExtErrorCode(ERR_CMS_OBJECT_NOT_FOUND_VAL);
  public static final int APPLICATION_ERROR_VAL = 14;
  public static final String APPLICATION_ERROR_STR = "ApplicationError";
  public static final VMCExtErrorCode APPLICATION_ERROR = new VMCExtErrorCode(APPLICATION_ERROR_VAL);
  public static final int VALIDATION_ERROR_VAL = 15;
  public static final String VALIDATION_ERROR_STR = "ValidationError";
  public static final VMCExtErrorCode VALIDATION_ERROR = new VMCExtErrorCode(VALIDATION_ERROR_VAL);
  public static final int ERR_ASSERTION_VAL = 16;
  public static final String ERR_ASSERTION_STR = "AssertionError";
  public static final VMCExtErrorCode ERR_ASSERTION = new VMCExtErrorCode(ERR_ASSERTION_VAL);
  public static final int ERR_PKEY_NULL_VAL = 17;
  public static final String ERR_PKEY_NULL_STR = "ErrorPrimaryKeyIsNull";
  public static final VMCExtErrorCode ERR_PKEY_NULL = new VMCExtErrorCode(ERR_PKEY_NULL_VAL);
  public static final int ERR_PKEY_NONE_VAL = 18;
  public static final String ERR_PKEY_NONE_STR = "ErrorPrimaryKeyIsNone";
  public static final VMCExtErrorCode ERR_PKEY_NONE = new VMCExtErrorCode(ERR_PKEY_NONE_VAL);
  public static final int ERR_PKEY_COMPOUND_VAL = 19;
  public static final String ERR_PKEY_COMPOUND_STR = "ErrorPrimaryKeyIsCompound";
  public static final VMCExtErrorCode ERR_PKEY_COMPOUND = new VMCExtErrorCode(ERR_PKEY_COMPOUND_VAL);
  public static final int REMOTE_EXCEPTION_VAL = 20;
  public static final String REMOTE_EXCEPTION_STR = "RemoteException";
  public static final VMCExtErrorCode REMOTE_EXCEPTION = new VMCExtErrorCode(REMOTE_EXCEPTION_VAL);
  public static final int AUTHORIZATION_EXCEPTION_VAL = 21;
  public static final String AUTHORIZATION_EXCEPTION_STR = "AuthorizationException";
  public static final VMCExtErrorCode AUTHORIZATION_EXCEPTION = new VMCExtErrorCode(AUTHORIZATION_EXCEPTION_VAL);
  public static final int CONFIG_EXCEPTION_VAL = 22;
  /**
   * Names a class outside the JDK, so initializing this class needs that class on the class path;
   * see loadClass for what happens when it is absent.
   */
  public static final String CONFIG_EXCEPTION_STR = (VMCExtErrorCode.configExceptionClass == null ? (VMCExtErrorCode.configExceptionClass = loadClass("com.vignette.config.client.common.ConfigException")) : VMCExtErrorCode.configExceptionClass).getName();
  public static final VMCExtErrorCode CONFIG_EXCEPTION = new VMCExtErrorCode(CONFIG_EXCEPTION_VAL);
  public static final int UNSUPPORTED_ENCODE_EXCEPTION_VAL = 23;
  public static final String UNSUPPORTED_ENCODE_EXCEPTION_STR = (VMCExtErrorCode.unsupportedEncodingExceptionClass == null ? (VMCExtErrorCode.unsupportedEncodingExceptionClass = loadClass("java.io.UnsupportedEncodingException")) : VMCExtErrorCode.unsupportedEncodingExceptionClass).getName();
  public static final VMCExtErrorCode UNSUPPORTED_ENCODE_EXCEPTION = new VMCExtErrorCode(UNSUPPORTED_ENCODE_EXCEPTION_VAL);
  public static final int FILE_NOT_FOUND_EXCEPTION_VAL = 24;
  public static final String FILE_NOT_FOUND_EXCEPTION_STR = (VMCExtErrorCode.fileNotFoundExceptionClass == null ? (VMCExtErrorCode.fileNotFoundExceptionClass = loadClass("java.io.FileNotFoundException")) : VMCExtErrorCode.fileNotFoundExceptionClass).getName();
  public static final VMCExtErrorCode FILE_NOT_FOUND_EXCEPTION = new VMCExtErrorCode(FILE_NOT_FOUND_EXCEPTION_VAL);
  public static final int IO_EXCEPTION_VAL = 25;
  /**
   * Calls loadClass directly without a cache field; the string is still the full class name,
   * java.io.IOException.
   */
  public static final String IO_EXCEPTION_STR = loadClass("java.io.IOException").getName();
  public static final VMCExtErrorCode IO_EXCEPTION = new VMCExtErrorCode(IO_EXCEPTION_VAL);

  /**
   * 
   * @throws java.lang.IllegalArgumentException
   * @param val
   */
  public static VMCExtErrorCode getInstance(int val)
    throws IllegalArgumentException
  {
    // Each case returns the shared constant itself, so codes obtained here compare equal with ==
    // to the fields; for example getInstance(14) returns APPLICATION_ERROR. A value with no case,
    // such as 1 or 26, falls out of the switch to the IllegalArgumentException below.
    switch (val)
    {
      case UNKNOWN_VAL:
        return UNKNOWN;
      case ILLEGAL_STATE_VAL:
        return ILLEGAL_STATE;
      case INDEX_OUT_OF_BOUNDS_VAL:
        return INDEX_OUT_OF_BOUNDS;
      case ILLEGAL_ARGUMENT_VAL:
        return ILLEGAL_ARGUMENT;
      case MISSING_RESOURCE_VAL:
        return MISSING_RESOURCE;
      case NULL_POINTER_VAL:
        return NULL_POINTER;
      case ERR_WITH_CHILD_VAL:
        return ERR_WITH_CHILD;
      case SQL_EXCEPTION_VAL:
        return SQL_EXCEPTION;
      case NUMBER_FORMAT_VAL:
        return NUMBER_FORMAT;
      case ILLEGAL_CLASS_VAL:
        return ILLEGAL_CLASS;
      case ERR_MARSHAL_VAL:
        return ERR_MARSHAL;
      case ERR_UNMARSHAL_VAL:
        return ERR_UNMARSHAL;
      case ERR_CMS_OBJECT_NOT_FOUND_VAL:
        return ERR_CMS_OBJECT_NOT_FOUND;
      case APPLICATION_ERROR_VAL:
        return APPLICATION_ERROR;
      case VALIDATION_ERROR_VAL:
        return VALIDATION_ERROR;
      case ERR_ASSERTION_VAL:
        return ERR_ASSERTION;
      case ERR_PKEY_NULL_VAL:
        return ERR_PKEY_NULL;
      case ERR_PKEY_NONE_VAL:
        return ERR_PKEY_NONE;
      case ERR_PKEY_COMPOUND_VAL:
        return ERR_PKEY_COMPOUND;
      case REMOTE_EXCEPTION_VAL:
        return REMOTE_EXCEPTION;
      case AUTHORIZATION_EXCEPTION_VAL:
        return AUTHORIZATION_EXCEPTION;
      case CONFIG_EXCEPTION_VAL:
        return CONFIG_EXCEPTION;
      case UNSUPPORTED_ENCODE_EXCEPTION_VAL:
        return UNSUPPORTED_ENCODE_EXCEPTION;
      case FILE_NOT_FOUND_EXCEPTION_VAL:
        return FILE_NOT_FOUND_EXCEPTION;
      case IO_EXCEPTION_VAL:
        return IO_EXCEPTION;
    }
    throw new IllegalArgumentException("Invalid value: " + val);
  }

  /**
   * Private, so the static fields above are the only instances the constructor builds; instances
   * created by deserialization are replaced through readResolve.
   */
  private VMCExtErrorCode(int val)
  {
    super(val);
  }

  /**
   * Java serialization calls this after reading a code from a stream, and the returned singleton
   * for the stored value replaces the freshly built copy, which keeps == comparisons valid. A
   * stream holding a value with no case makes getInstance throw IllegalArgumentException.
   */
  public Object readResolve()
    throws ObjectStreamException
  {
    return getInstance(this._val);
  }

  /**
   * Produces "Error <value> (<display string>)"; for example the value 14 gives "Error 14
   * (ApplicationError)" and the value 8 gives "Error 8 (java.sql.SQLException)".
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("Error ");
    buf.append(this._val);
    buf.append(" (");
    buf.append(this.getStringValue());
    buf.append(")");
    return buf.toString();
  }

  /**
   * Mirrors getInstance case for case, returning the display string instead of the singleton; a
   * value without a case throws IllegalArgumentException, so toString fails in the same way for
   * such a value.
   */
  private String getStringValue()
  {
    switch (this._val)
    {
      case UNKNOWN_VAL:
        return UNKNOWN_STR;
      case ILLEGAL_STATE_VAL:
        return ILLEGAL_STATE_STR;
      case INDEX_OUT_OF_BOUNDS_VAL:
        return INDEX_OUT_OF_BOUNDS_STR;
      case ILLEGAL_ARGUMENT_VAL:
        return ILLEGAL_ARGUMENT_STR;
      case MISSING_RESOURCE_VAL:
        return MISSING_RESOURCE_STR;
      case NULL_POINTER_VAL:
        return NULL_POINTER_STR;
      case ERR_WITH_CHILD_VAL:
        return ERR_WITH_CHILD_STR;
      case SQL_EXCEPTION_VAL:
        return SQL_EXCEPTION_STR;
      case NUMBER_FORMAT_VAL:
        return NUMBER_FORMAT_STR;
      case ILLEGAL_CLASS_VAL:
        return ILLEGAL_CLASS_STR;
      case ERR_MARSHAL_VAL:
        return ERR_MARSHAL_STR;
      case ERR_UNMARSHAL_VAL:
        return ERR_UNMARSHAL_STR;
      case ERR_CMS_OBJECT_NOT_FOUND_VAL:
        return ERR_CMS_OBJECT_NOT_FOUND_STR;
      case APPLICATION_ERROR_VAL:
        return APPLICATION_ERROR_STR;
      case VALIDATION_ERROR_VAL:
        return VALIDATION_ERROR_STR;
      case ERR_ASSERTION_VAL:
        return ERR_ASSERTION_STR;
      case ERR_PKEY_NULL_VAL:
        return ERR_PKEY_NULL_STR;
      case ERR_PKEY_NONE_VAL:
        return ERR_PKEY_NONE_STR;
      case ERR_PKEY_COMPOUND_VAL:
        return ERR_PKEY_COMPOUND_STR;
      case REMOTE_EXCEPTION_VAL:
        return REMOTE_EXCEPTION_STR;
      case AUTHORIZATION_EXCEPTION_VAL:
        return AUTHORIZATION_EXCEPTION_STR;
      case CONFIG_EXCEPTION_VAL:
        return CONFIG_EXCEPTION_STR;
      case UNSUPPORTED_ENCODE_EXCEPTION_VAL:
        return UNSUPPORTED_ENCODE_EXCEPTION_STR;
      case FILE_NOT_FOUND_EXCEPTION_VAL:
        return FILE_NOT_FOUND_EXCEPTION_STR;
      case IO_EXCEPTION_VAL:
        return IO_EXCEPTION_STR;
    }
    throw new IllegalArgumentException("Invalid value: " + this._val);
  }

  /**
   * Package-level caches filled by the string initializers above. These declarations carry no
   * initializer, so running after those initializers in textual order leaves the loaded Class
   * values in place.
   */
  static Class sqlExceptionClass;
  static Class numberFormatExceptionClass;
  static Class configExceptionClass;
  static Class unsupportedEncodingExceptionClass;
  static Class fileNotFoundExceptionClass;

  /**
   * Wraps a missing class in NoClassDefFoundError with the ClassNotFoundException as its cause.
   * Being an Error, it propagates unwrapped out of static initialization, so if any named class is
   * absent this class fails to initialize, and each later use of it throws NoClassDefFoundError.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
