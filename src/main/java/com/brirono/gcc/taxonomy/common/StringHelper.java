package com.brirono.gcc.taxonomy.common;

import com.brirono.gcc.taxonomy.sql.BasicSqlHelper;
import com.brirono.gcc.util.text.TextEscapingHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Utilidades de cadenas para los helpers de taxonom&iacute;a.
 */
public class StringHelper {

  /** Formato por defecto de getDateWithFormat. */
  public static final String DEFAULT_DATE_FORMAT = "yyyyMMddHHmmssSSS";

  /**
   * @return true si el objeto es null o su texto es "".
   */
  public static boolean isEmpty(Object obj) {
    return obj == null || obj.toString().length() == 0;
  }

  /**
   * @return el texto entre comillas simples, con las comillas internas dobladas.
   */
  public static String quoteSQLClause(String text) {
    return BasicSqlHelper.quoteSql(text);
  }

  /**
   * @return los valores distintos en su orden original, o null si la entrada es null.
   */
  public static String[] getUniqueStrings(String[] values) {
    if (values == null) {
      return null;
    }
    LinkedHashSet set = new LinkedHashSet();
    for (int i = 0; i < values.length; i++) {
      set.add(values[i]);
    }
    return (String[]) set.toArray(new String[set.size()]);
  }

  /**
   * Une los valores de la lista con el separador, entre comillas SQL si quote es true.
   */
  public static String concat(List values, String sep, boolean quote) {
    StringBuffer sb = new StringBuffer();
    if (values == null) {
      return "";
    }
    for (Iterator it = values.iterator(); it.hasNext();) {
      Object value = it.next();
      String text = (value == null) ? null : value.toString();
      sb.append(quote ? quoteSQLClause(text) : String.valueOf(text));
      if (it.hasNext()) {
        sb.append(sep);
      }
    }
    return sb.toString();
  }

  /**
   * @return el texto escapado para HTML.
   */
  public static String escapeHTML(String text) {
    return TextEscapingHelper.getEscapedForHTML(text);
  }

  /**
   * @return la fecha con el formato dado, o con DEFAULT_DATE_FORMAT si es null.
   */
  public static String getDateWithFormat(Date date, String fmt) {
    return new SimpleDateFormat(fmt == null ? DEFAULT_DATE_FORMAT : fmt).format(date);
  }
}
