package com.brirono.gcc.taxonomy.util;

import com.brirono.gcc.taxonomy.common.StringHelper;
import com.vignette.as.client.exception.ApplicationException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * <p>Utility object. Some funcionality is grouped here as static methods.</p>
 */
public class UtilityObject
  implements Serializable
{

  /**
   * Reads a block of data from an InputStream.
   *
   * @param size -- in bytes, the size needed
   * @param in -- the input stream to read from
   * @return byte[] -- the data as an array of bytes
   * @throws IOException -- error while reading the stream
   */
  static public byte[] readByteArray(int size, InputStream in)
    throws IOException
  {
    // Throws EOFException if the stream ends before size bytes are read, so a short stream never
    // yields a partial array. A size of 0 gives an empty array, and a negative size throws
    // NegativeArraySizeException. The stream is not closed here; the caller owns it.
    DataInputStream din = new DataInputStream(in);
    byte[] bytes = new byte[size];
    for (int i = 0; i < size; i++)
    {
      bytes[i] = din.readByte();
    }
    return bytes;
  }


  /**
   * Returns the size of the given image.
   *
   * @param imagePath -- the complete path to the image
   * @return Map - returns a Map with 2 keys: 'height' and 'width';
   * value for 'height' is an Integer with the height in pixels of the given image, and tht same for 'width'
   * @throws ApplicationException
   */
  public Map getImageSize(String imagePath)
    throws ApplicationException
  {
    try
    {
      // Rejects null with ERR_ASSERTION before the path is used. A path to a missing file is not
      // caught here; it fails later, when the file is opened.
      assertNull("imagePath", imagePath);
      File fp = new File(imagePath);
      if (fp == null)
      {
        throw VMCUtils.getApplicationException(VMCExtErrorCode.APPLICATION_ERROR, this, imagePath + " does not exist of not found.", null);
      }
      return getImageSize(fp);
    }
    catch (ApplicationException e)
    {
      // Rethrown unchanged so it keeps its own error code, such as ERR_ASSERTION, instead of being
      // wrapped again as APPLICATION_ERROR.
      throw e;
    }
    catch (Exception e)
    {
      // Any other failure becomes APPLICATION_ERROR, with the original exception kept as the
      // cause.
      throw VMCUtils.getApplicationException(VMCExtErrorCode.APPLICATION_ERROR, this, e.getLocalizedMessage(), e);
    }
  }


  /**
   * Returns the size of the given image.
   *
   * @param imageFile -- the image to be queried
   * @return Map - returns a Map with 2 keys: 'height' and 'width';
   * value for 'height' is an Integer with the height in pixels of the given image, and tht same for 'width'
   * @throws ApplicationException
   */
  public Map getImageSize(File imageFile)
    throws ApplicationException
  {
    try
    {
      assertNull("imageFile", imageFile);
      FileInputStream fis = new FileInputStream(imageFile);
      byte[] fileContent;
      try
      {
        // The whole file is read into memory before decoding. Its length is narrowed to int, and
        // the read fails with EOFException if the file is shorter than its reported length.
        fileContent = readByteArray((int) imageFile.length(), fis);
      }
      finally
      {
        // Closed in finally so the file handle is released even when reading throws.
        fis.close();
      }
      // Undecodable bytes do not throw here. The icon then reports -1 for both height and width,
      // and that is what gets returned.
      ImageIcon theImage = new ImageIcon(fileContent);

      if (theImage == null)
      {
        throw VMCUtils.getApplicationException(VMCExtErrorCode.APPLICATION_ERROR, this, "Failed to get an ImageIcon reference for " + imageFile.getAbsoluteFile(), null);
      }
      // Callers read the result by the exact keys "height" and "width"; both values are Integers
      // in pixels.
      HashMap map = new HashMap();
      map.put("height", new Integer(theImage.getIconHeight()));
      map.put("width", new Integer(theImage.getIconWidth()));
      return map;
    }
    catch (ApplicationException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw VMCUtils.getApplicationException(VMCExtErrorCode.APPLICATION_ERROR, this, e.getLocalizedMessage(), e);
    }
  }


  /**
   * Asserts whether an object, or a string is null or empty (empty string,
   * not null). If any of the parameters is null or an empty string, the method
   * will throw an exception.
   *
   * @param varName - the name of the variable (for the error message)
   * @param obj - object being tested
   * @throws ApplicationException - when the variable is null
   */
  public static void assertNull(String varName, Object obj)
    throws ApplicationException
  {
    // A blank name is replaced so the error message still names something.
    if (StringHelper.isEmpty(varName))
    {
      varName = "Expected Object";
    }
    if (obj == null)
    {
      throw VMCUtils.getApplicationException(VMCExtErrorCode.ERR_ASSERTION, UtilityObject.class, varName + " is not allowed to be null or empty", null);
    }
    // Only Strings are checked for emptiness. A whitespace-only string such as " " passes, and so
    // do empty collections and arrays.
    if (obj instanceof String)
    {
      String string = (String) obj;
      if (string.equals(""))
      {
        throw VMCUtils.getApplicationException(VMCExtErrorCode.ERR_ASSERTION, UtilityObject.class, "The string " + varName + " is not allowed to be null or empty", null);
      }
    }
  }


  /**
   * <p>Convenience method for quickly testing for objects being null or
   * empty strings.</p>
   *
   * @param obj object we want to check for null and empty
   * @return true if StringHelper considers the object empty
   */
  public static boolean isEmpty(Object obj)
  {
    // All emptiness rules here are StringHelper's; this method adds none of its own.
    return com.brirono.gcc.taxonomy.common.StringHelper.isEmpty(obj);
  }


  /**
   * <p>Checks to see if the object passed as is <code>null</code> or an empty
   * string. If it is then the default passed is assigned.</p>
   *
   * @param varName The name of the variable to help identify errors (can be null)
   * @param obj The Object to be tested
   * @param defVal The Object to be assigned instead of the checked Object
   * @return Object - the original Object or the default
   * @throws ApplicationException When the test itself fails
   */
  public static Object setDefaultOnNull(String varName, Object obj, Object defVal)
    throws ApplicationException
  {
    try
    {
      // Only null and exactly "" are replaced. Whitespace-only strings are returned as given, and
      // defVal may itself be null.
      if (obj == null)
      {
        obj = defVal;
      }
      else if (obj instanceof String)
      {
        String string = (String) obj;
        if (string.equals(""))
        {
          obj = defVal;
        }
      }
      return obj;
    }
    catch (Exception ex)
    {
      String text = null;
      if (StringHelper.isEmpty(varName))
      {
        text = "Failed to set default value";
      }
      else
      {
        text = "Failed to set default value for " + varName;
      }
      throw VMCUtils.getApplicationException(VMCExtErrorCode.APPLICATION_ERROR, UtilityObject.class, text, ex);
    }
  }


  /**
   * Generates a String representation of the given Object
   *
   * @param value Object whose String value is to be generated
   * @return String representing the given Object
   */
  public static String toStringValue(Object value)
  {
    return toStringValue(value, true);
  }


  /**
   * Generates a String representation of the given Object
   *
   * @param value Object whose String value is to be generated
   * @param showType When true this method appends the Objects class type as part of the output
   * @return String representing the given Object
   */
  public static String toStringValue(Object value, boolean showType)
  {
    if (value == null)
    {
      return "null";
    }
    else
    {
      StringBuffer sb = new StringBuffer();
      Class type = value.getClass();
      // Arrays are rendered in braces, with elements separated by commas. For example, int[]{1, 2}
      // gives "{1, 2}", followed by "<br/><i>int</i>" when showType is true.
      if (type.isArray())
      {
        Class componentType = type.getComponentType();
        sb.append("{");
        // Elements of Object arrays never show their type. A null element prints as the red null
        // marker, and a nested array prints through its own toString rather than being expanded.
        if (!componentType.isPrimitive())
        {
          Object[] arr = (Object[]) value;
          for (int i = 0; i < arr.length; i++)
          {
            if (i != 0)
            {
              sb.append(", ");
            }
            sb.append(getValueToString(arr[i], false));
          }
        }
        else
        {
          // A primitive array cannot be cast to Object[], so each primitive component type needs
          // its own branch.
          if (componentType == Boolean.TYPE)
          {
            boolean[] arr = (boolean[]) value;
            for (int i = 0; i < arr.length; i++)
            {
              if (i != 0)
              {
                sb.append(", ");
              }
              sb.append(arr[i]);
            }
          }
          else if (componentType == Byte.TYPE)
          {
            byte[] arr = (byte[]) value;
            for (int i = 0; i < arr.length; i++)
            {
              if (i != 0)
              {
                sb.append(", ");
              }
              sb.append(arr[i]);
            }
          }
          else if (componentType == Character.TYPE)
          {
            char[] arr = (char[]) value;
            for (int i = 0; i < arr.length; i++)
            {
              if (i != 0)
              {
                sb.append(", ");
              }
              sb.append(arr[i]);
            }
          }
          else if (componentType == Double.TYPE)
          {
            double[] arr = (double[]) value;
            for (int i = 0; i < arr.length; i++)
            {
              if (i != 0)
              {
                sb.append(", ");
              }
              sb.append(arr[i]);
            }
          }
          else if (componentType == Float.TYPE)
          {
            float[] arr = (float[]) value;
            for (int i = 0; i < arr.length; i++)
            {
              if (i != 0)
              {
                sb.append(", ");
              }
              sb.append(arr[i]);
            }
          }
          else if (componentType == Integer.TYPE)
          {
            int[] arr = (int[]) value;
            for (int i = 0; i < arr.length; i++)
            {
              if (i != 0)
              {
                sb.append(", ");
              }
              sb.append(arr[i]);
            }
          }
          else if (componentType == Long.TYPE)
          {
            long[] arr = (long[]) value;
            for (int i = 0; i < arr.length; i++)
            {
              if (i != 0)
              {
                sb.append(", ");
              }
              sb.append(arr[i]);
            }
          }
          else if (componentType == Short.TYPE)
          {
            short[] arr = (short[]) value;
            for (int i = 0; i < arr.length; i++)
            {
              if (i != 0)
              {
                sb.append(", ");
              }
              sb.append(arr[i]);
            }
          }
        }
        sb.append("}");
        // The name shown is the component type, e.g. "java.lang.String" for a String[], not the
        // array class name.
        if (showType)
        {
          sb.append("<br/>"
            + "<i>"
            + componentType.getName()
            + "</i>"
          );
        }
      }
      else
      {
        // A top-level null never reaches this call; it returned the plain text "null" above.
        sb.append(getValueToString(value, showType));
      }
      return sb.toString();
    }
  }


  /**
   * Produces an HTML fragment. Null becomes a red italic "<null>" with escaped angle brackets, and
   * the class name follows a <br/> when showType is true.
   */
  private static String getValueToString(Object value, boolean showType)
  {
    StringBuffer sb = new StringBuffer();
    if (value == null)
    {
      sb.append("<font color=red><i>&lt;null&gt;</i></font>");
    }
    else
    {
      sb.append(value.toString());
      if (showType)
      {
        sb.append("<br/>"
          + "<i>"
          + value.getClass().getName()
          + "</i>"
        );
      }
    }
    return sb.toString();
  }


  /**
   * Appends a debugging message to a File.
   * If the file cannot be created or written, the stack trace of the
   * exception is printed and the process continues its normal cycle.
   *
   * @param obj Object being debugged - the class name is taken
   * @param debugFilePath Full path to the given debugging file
   * @param message String containing the debugging message
   */
  public static void debugToFile(Object obj, String debugFilePath, String message)
  {
    // obj is dereferenced before the try, so a null obj throws NullPointerException instead of
    // being swallowed below.
    Timestamp currentDate = new Timestamp(new Date().getTime());
    // Each entry reads "[timestamp]fully.qualified.ClassName: message" and ends in CRLF.
    String outstr = new String(
      "["
        + currentDate.toString()
        + "]"
        + obj.getClass().getName()
        + ": "
        + message
    );
    try
    {
      // Opened in append mode, so existing content is kept; the file is created if it is absent.
      FileOutputStream fo = new FileOutputStream(debugFilePath, true);
      try
      {
        // Encoded with the platform default charset.
        fo.write(outstr.getBytes());
        fo.write("\r\n".getBytes());
      }
      finally
      {
        fo.close();
      }
    }
    catch (Exception e)
    {
      // Write failures are only printed; they never reach the caller.
      e.printStackTrace();
    }
  }


  /**
   * Splits the given path into its components, using the slash as delimiter
   *
   * @param path Path to be split into its components
   * @return String[] with all the components of the given path
   */
  public static String[] splitPath(String path)
  {
    return splitPath(path, VMCExtConstants.PATH_DELIMITER);
  }


  /**
   * Splits the given path into its components, using the given delimiter string
   *
   * @param path Path to be split into its components
   * @param delimiter String that acts as the delimiter for splitting the path
   * @return String[] with all the components of the given path
   */
  public static String[] splitPath(String path, String delimiter)
  {
    // Every character of delimiter acts as a separator, and empty tokens are skipped. For example,
    // "/a//b/" gives {"a", "b"}, an empty path gives an empty array, and a null path throws
    // NullPointerException.
    StringTokenizer st = new StringTokenizer(path, delimiter);
    // The array is sized from countTokens before any token is consumed, so the loop fills it
    // exactly.
    String[] pathArray = new String[st.countTokens()];
    int i = 0;
    while (st.hasMoreElements())
    {
      pathArray[i] = st.nextToken();
      i++;
    }
    return pathArray;
  }


}
