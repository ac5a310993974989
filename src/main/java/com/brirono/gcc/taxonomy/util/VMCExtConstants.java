/*
 * Holds shared string constants as static final fields of an interface, so classes can use them by
 * name without creating anything. The values are request parameter names, attribute keys, class
 * names and format defaults, and UtilityObject.splitPath(String) uses PATH_DELIMITER as its
 * default separator.
 */
package com.brirono.gcc.taxonomy.util;

/**
 * 
 * <p>Vignette Constants class</p>
 * 
 * 
 */
public interface VMCExtConstants
{

  public static final String DEFAULT_DATA_SOURCE = "vignette.jdbc.VgnNonTxDataSource";

  /**
   * Default separator for UtilityObject.splitPath(String); StringTokenizer treats each character
   * as a delimiter and drops empty tokens, so "/a//b/" splits into {"a", "b"}.
   */
  public static final String PATH_DELIMITER = "/";

  /*Asset related*/
  public static final String CTM_PAGE_KEY = "pageKey";
  public static final String FORM_BEAN_NAME = "formBeanName";
  public static final String PARENT_PROJECT_PATH = "consolePageParentProject";
  public static final String COE_CONTENT_INSTANCE_KEY = "vignette.coe.ContentInstance";
  public static final String COE_WIDGETS_KEY = "vignette.coe.Widgets";
  public static final String ASSET_ID_REQUEST_PARAM = "spfAId";
  public static final String DEFAULT_APPROVAL_STATUS_KEYWORD = "approved";

  /*Site and Container related*/
  public static final String CONTAINER_SITE = "com.vignette.as.ui.serviceprovider.managedobject.SiteServiceProvider";
  public static final String CONTAINER_CONTENT = "com.vignette.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider";
  public static final String SERVICE_PROVIDER_REQUEST_PARAM = "spfSPId";
  /**
   * Same value as SERVICE_PROVIDER_REQUEST_PARAM, so both names read the same request parameter.
   */
  public static final String CONTAINER_REQUEST_PARAM = "spfSPId";
  public static final String OBJECT_TYPE_REQUEST_PARAM = "spfOT"; // objectType
  public static final String LOGICAL_PATH_BY_LABEL_REQUEST_PARAM = "spfLPL";

  /*Project related*/
  public static final String TARGET_PROJECT_PATH_REQUEST_PARAM = "spfProjId";
  /**
   * Same value as TARGET_PROJECT_PATH_REQUEST_PARAM above.
   */
  public static final String PROJECT_ID = "spfProjId";
  public static final String LOGICAL_PATH_REQUEST_PARAM = "spfLP";

  /*Format manage*/
  public static final String DEFAULT_CHARSET_UTF8 = "UTF-8";
  public static final String DEFAULT_BROWSER_PROTOCOL = "http";
  public static final String PROPERTIES_CLOSE = "propertiesClose";

}
