package com.brirono.gcc.taxonomy.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Simple name value pair style behavior object, supports comparable.
 */
public class NameValuePair implements Comparable {

  protected String name = null;
  protected String value = null;

  /**
   * Instantiate pair with the specified name and value
   * @param name The name of the attribute
   * @param value The value of the attribute
   */
  public NameValuePair(String name, String value) {
    // The name must be non-null and non-empty. The value may be null.
    super();
    if (name != null && !name.equals("")) {
      this.name = name;
      this.value = value;
    } else {
      throw new IllegalArgumentException("Parameter name cannot be left empty");
    }
  }

  /**
   * Gets the name of the attribute
   * @return String name attribute
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name of the attribute
   * @param aValue The name to which to update the attribute
   */
  public void setName(String aValue) {
    // Unlike the constructor, this setter does not check the name, so it can become null or empty
    // here.
    this.name = aValue;
  }

  /**
   * Gets the value of the attribute
   * @return String value attribute
   */
  public String getValue() {
    return value;
  }

  /**
   * Sets the value of the attribute
   * @param aValue The value to which to update the attribute
   */
  public void setValue(String aValue) {
    this.value = aValue;
  }
  
  /**
   * Encode the value part using UTF-8 encoding
   * @return the encoded value segment of the pair. 
   * @throws IllegalStateException If an error occurs trying to string encode the value. 
   */
  public String getValueUrlEncoded() {
    // A null or empty value gives "". UTF-8 is always supported by the JVM, so the catch is not
    // expected to run.
    String val = getValue();
    if (val != null && !val.equals("")) {
      try {
        return URLEncoder.encode(val,"UTF-8");
      } catch(UnsupportedEncodingException e) {
        e.printStackTrace();
        throw new IllegalStateException(e.getLocalizedMessage());
      }
    } else {
      return "";
    }    
  }

  /**
   * Compares this object with one passed in to see whether they are equivalent in content
   * @throws ClassCastException
   */
  public boolean equals(Object obj) throws ClassCastException {
    // Equality compares name and value separately; a null part equals only another null part.
    // Any argument that is not a NameValuePair throws
    // ClassCastException instead of returning false.
    boolean result = false;
    NameValuePair casted = (NameValuePair) obj;
    result = same(this.name, casted.name) && same(this.value, casted.value);
    return result;
  }

  /**
   * Hash code consistent with equals, built from name and value.
   */
  public int hashCode() {
    int h = (name == null) ? 0 : name.hashCode();
    return 31 * h + ((value == null) ? 0 : value.hashCode());
  }

  private static boolean same(String a, String b) {
    return (a == null) ? b == null : a.equals(b);
  }

  /**
   * @see Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(Object o) throws ClassCastException {
    // Ordering uses name and value joined into one string, so compareTo returns 0 whenever equals
    // is true.
    int result = 0;
    NameValuePair casted = (NameValuePair) o;
    StringBuffer thisPair = new StringBuffer();
    thisPair.append(this.name).append(this.value);
    StringBuffer thatPair = new StringBuffer();
    thatPair.append(casted.name).append(casted.value);
    result = thisPair.toString().compareTo(thatPair.toString());
    return result;
  }
}
