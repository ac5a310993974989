/*
 * Builds the HTML and JavaScript snippets a JSP page needs to host the eWebEditPro editor: the
 * script include with optional checks and container support, a config path, an editor bound to a
 * hidden form field, and an editor button. Every public producer ends in doWriter, so with a
 * JspWriter the markup is printed and an empty string returned, and with a null writer the markup
 * is returned for the caller to emit. The throwException flag, set by initialize or its setter,
 * decides whether editor and button rethrow an ApplicationException or turn it into red error
 * markup. The other snippets call the eWebEditPro object that initialize's included script
 * provides, so initialize must come first on the page.
 */
package com.brirono.gcc.taxonomy.util;

import com.brirono.gcc.taxonomy.common.StringHelper;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.config.ConfigUtil;
import com.vignette.as.config.component.VMCComponent;
import com.vignette.util.Path;

import java.io.Serializable;

import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Category;

public class EWebEditProHelper
  implements Serializable
{
  public static final String EWEBEDITPRO_JS = "ewebeditpro.js";
  /**
   * Fallback web context for the editor files when the configuration gives none.
   */
  public static final String EWEBEDITPRO_DEF_CONTEXT = "/ewebeditproXXX/";
  public static final String DEFAULT_EDITOR_HEIGHT = "250";
  public static final String DEFAULT_EDITOR_WIDTH = "100%";
  /**
   * One log category per instance, named after the runtime class.
   */
  private Category logCat = Category.getInstance(getClass().getName());

  /**
   * Read by editor and button; initialize overwrites it with its own argument on every call.
   */
  public boolean throwException = false;

  /**
   * Emits a script tag loading ewebeditpro.js from the configured context, followed by one inline
   * script block holding the optional validation and container code without their own script tags.
   * An ApplicationException is rethrown or rendered according to throwException, and any other
   * exception is either wrapped into an ApplicationException or rendered the same way.
   */
  public String initialize(JspWriter out, boolean withValidation, boolean withCOE, boolean throwException)
    throws ApplicationException
  {
    setThrowException(throwException);
    try {
      VMCComponent component = ConfigUtil.getVMCComponent();

      String context = component.getEWebEditProContext();
      context = (String)UtilityObject.setDefaultOnNull("ewebeditpro contextPath", context, "/ewebeditproXXX/");
      StringBuffer jsPath = new StringBuffer(Path.normalize(context));
      // The trailing slash check looks at the raw context string, not the normalized buffer; a
      // context of "/editor" yields "/editor/ewebeditpro.js".
      if (!context.endsWith("/")) {
        jsPath.append("/");
      }
      jsPath.append("ewebeditpro.js");

      StringBuffer buf = new StringBuffer("<script language=\"JavaScript\" src=\"");
      buf.append(jsPath.toString() + "\"></script>");
      buf.append("<script language=\"Javascript1.2\">");
      if (withValidation) {
        buf.append(validateObject(false));
      }
      if (withCOE) {
        buf.append(putCOESupport(null, false));
      }
      buf.append("</script>");
      return doWriter(out, buf.toString());
    } catch (ApplicationException e) {
      if (throwException) {
        throw e;
      }
      return doWriter(out, exceptionMsg(e));
    } catch (Exception e) {
      if (throwException) {
        throw VMCUtils.getApplicationException(VMCExtErrorCode.APPLICATION_ERROR, this, null, e);
      }
      return doWriter(out, exceptionMsg(e));
    }
  }

  public void setThrowException(boolean throwException)
  {
    this.throwException = throwException;
  }

  public boolean getThrowException() {
    return this.throwException;
  }

  public String putCOESupport(JspWriter out)
  {
    return putCOESupport(out, true);
  }

  /**
   * withScript is false only when initialize embeds this code inside its own script block. The
   * generated saveData returns true when no editor object exists and otherwise returns the
   * editor's save result.
   */
  private String putCOESupport(JspWriter out, boolean withScript) {
    StringBuffer buf = new StringBuffer("");

    if (withScript) {
      buf.append("<script language=\"Javascript1.2\">");
    }

    buf.append("\n\n"
      + "function saveData()" + "\n"
      + "{");
    buf.append("\n\tif (typeof eWebEditPro != \"object\") {" + "\n"
      + "\t\treturn true;" + "\n"
      + "\t} else {" + "\n"
      + "\t\treturn eWebEditPro.save();" + "\n"
      + "\t}" + "\n"
      + "}");
    // COEscroller is not defined here and must already exist on the page when the editor fires
    // onready.
    buf.append("\n\n"
      + "// make sure that we are resized correctly inside the COE" + "\n"
      + "if (typeof eWebEditPro == \"object\") {" + "\n"
      + "\teWebEditPro.addEventHandler(\"onready\", \"COEscroller()\");" + "\n"
      + "}");

    // These flags are set on the window and on the first form of the document only.
    buf.append("\n\n"
      + "// make sure that editor is saved inside the COE" + "\n"
      + "window.eWebEditProUnloadHandled=true;" + "\n"
      + "document.forms[0].eWebEditProSubmitHandled=true;");

    // addToPreSubmitFunctions must already be defined by the hosting page, or this line fails in
    // the browser.
    buf.append("\n\n"
      + "addToPreSubmitFunctions( saveData );");

    if (withScript) {
      buf.append("</script>");
    }
    return doWriter(out, buf.toString());
  }

  /**
   * Resets the editor parameters and points them at configUrlPath, which is inserted verbatim
   * between double quotes.
   */
  public String initConfig(JspWriter out, String configUrlPath)
  {
    String text = "<script language='JavaScript1.2'>";
    text = text + "\neWebEditPro.parameters.reset();";
    text = text + "\nconfigPath=\"" + configUrlPath + "\";";
    text = text + "\neWebEditPro.parameters.config=configPath;";
    text = text + "\n</script>";
    return doWriter(out, text);
  }

  public String validateObject()
  {
    return validateObject(true);
  }

  /**
   * The generated script shows a browser alert when the eWebEditPro object was not created, which
   * points to a wrong path inside ewebeditpro.js.
   */
  private String validateObject(boolean withScript) {
    String text = "";
    if (withScript) {
      text = new StringBuffer().append(text).append("<script language='JavaScript1.2'>").toString();
    }
    text = new StringBuffer().append(text).append("\nif (typeof eWebEditPro != \"object\") {").toString();
    text = new StringBuffer().append(text).append("\nvar sMsg = \"Failed to create the eWebEditPro JavaScript object.\";").toString();
    text = new StringBuffer().append(text).append("\nsMsg += \"\\nMost likely the path (eWebEditProPath) in file ewebeditpro.js is not correct.\";").toString();
    text = new StringBuffer().append(text).append("\nalert(sMsg);").toString();
    text = new StringBuffer().append(text).append("\n}").toString();

    if (withScript) {
      text = new StringBuffer().append(text).append("\n</script>").toString();
    }
    return text;
  }

  /**
   * Only ApplicationException is caught here, so other runtime errors always propagate regardless
   * of throwException. Width and height default to "100%" and "250".
   */
  public String editor(JspWriter out, String fieldName, String width, String height, String contentHtml)
    throws ApplicationException
  {
    try
    {
      UtilityObject.assertNull("fieldName", fieldName);
      width = (String)UtilityObject.setDefaultOnNull("width", width, "100%");
      height = (String)UtilityObject.setDefaultOnNull("height", height, "250");
      contentHtml = (String)UtilityObject.setDefaultOnNull("contentHtml", contentHtml, "");

      // The content is HTML-escaped so quotes and markup cannot end the hidden input's value
      // attribute; the editor then loads from the field named fieldName.
      String strHtml = StringHelper.escapeHTML(contentHtml);
      String text = new StringBuffer().append("<input type='hidden' name='").append(fieldName).append("' value =\"").append(strHtml).append("\">").toString();
      text = new StringBuffer().append(text).append("\n<script language='JavaScript1.2'>").toString();
      text = new StringBuffer().append(text).append("\neWebEditPro.create('").append(fieldName).append("','").append(width).append("','").append(height).append("');").toString();
      text = new StringBuffer().append(text).append("\n</script>").toString();
      return doWriter(out, text);
    } catch (ApplicationException e) {
      if (throwException) {
        throw e;
      }
      return doWriter(out, exceptionMsg(e));
    }
  }

  public String button(JspWriter out, String buttonName, String fieldName, String style)
    throws ApplicationException
  {
    try
    {
      UtilityObject.assertNull("buttonName", buttonName);
      UtilityObject.assertNull("fieldName", fieldName);
      StringBuffer buf = new StringBuffer("");
      buf.append("<script language='JavaScript1.2'>");
      // A style is optional; when present it becomes the button tag's class attribute before the
      // button is created.
      if (!UtilityObject.isEmpty(style)) {
        buf.append(new StringBuffer().append("\neWebEditPro.parameters.buttonTag.tagAttributes='class=").append(style).append("';").toString());
      }
      buf.append(new StringBuffer().append("\neWebEditPro.createButton('").append(buttonName).append("','").append(fieldName).append("');").toString());
      buf.append("\n</script>");
      return doWriter(out, buf.toString());
    } catch (ApplicationException e) {
      if (throwException) {
        throw e;
      }
      return doWriter(out, exceptionMsg(e));
    }
  }

  /**
   * Logs the message at info level and wraps it in red bold markup for display in the page.
   */
  private String exceptionMsg(String msg) {
    this.logCat.info(msg);
    StringBuffer buf = new StringBuffer("");
    buf.append("<font color=red><b>" + msg);
    buf.append("</font>");
    return buf.toString();
  }

  private String exceptionMsg(Exception ex) {
    // Renders as the italic exception class name, a colon, then its message, which may be null.
    String msg = new StringBuffer().append("<i>").append(ex.getClass().getName()).append(":</i> ").append(ex.getMessage()).toString();
    return exceptionMsg(msg);
  }

  /**
   * A write failure is logged and an empty string is still returned, so the caller cannot tell
   * printed markup from lost markup.
   */
  private String doWriter(JspWriter out, String text) {
    try {
      if (out == null) {
        return text;
      }
      out.print(text);
    }
    catch (Exception ignore) {
      this.logCat.info(ignore.getMessage());
    }
    return "";
  }
}
