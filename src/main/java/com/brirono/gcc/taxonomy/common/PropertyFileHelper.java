package com.brirono.gcc.taxonomy.common;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 * Helper for loading and accessing internal property files, caches info from different property files.
 */
public final class PropertyFileHelper {

  private static Category logger = Category.getInstance(PropertyFileHelper.class.getName());
  
  private static final PropertyFileHelper inst = new PropertyFileHelper();
  
  private static final String RELOAD_TIME_KEY = "ReloadTime";
  /**
   * The default reload interval is 10 minutes: 10*60*1000 = 600000 ms.
   */
  private static final long DEFAULT_RELOAD_TIME = 10*60*1000;
  
  private Map propertyFiles = new HashMap();
  private Map lastLoadTimes = new HashMap();

  /**
   * Constructor.
   */
  private PropertyFileHelper() {
    super();
  }
  
  public static PropertyFileHelper getInstance() {
    return inst;
  }
  
  /**
   * Attempt to load the specified property from the internal configured properties file.
   * @param name The name of the property
   * @return String value for specified property or null if not found.
   */
  public String getProperty(String propFilename, String name) {
    // An unreadable file still gives an empty Properties, so a missing key returns null.
    Properties taxonomyProps = getPropertyFile(propFilename);
    String value = taxonomyProps.getProperty(name);
    return value;
  }
  
  /**
   * Check if the specified property key-value pair exists.
   * @param name The name of the property
   * @return true if exists, false it not.   
   */
  public boolean containsKey(String propFilename, String name) {
    boolean contains = false;
    Properties taxonomyProps = getPropertyFile(propFilename);
    contains = taxonomyProps.containsKey(name);
    return contains;
  }
  
  private Properties getPropertyFile(String propFilename) {
    Properties taxonomyProps = null;
    if (propertyFiles.containsKey(propFilename)) {        
      taxonomyProps = (Properties) propertyFiles.get(propFilename);
      long reloadTime = 0;
      if (taxonomyProps.containsKey(RELOAD_TIME_KEY)) {
        // ReloadTime in the file is in minutes: 5 becomes 300000 ms. A non-numeric value throws
        // NumberFormatException on every later access to that file.
        reloadTime = Long.parseLong(taxonomyProps.getProperty(RELOAD_TIME_KEY))*60*1000;
      } else {
        reloadTime = DEFAULT_RELOAD_TIME;
      }
      long lastLoadTime = ((Long) lastLoadTimes.get(propFilename)).longValue();
      long currentTime = System.currentTimeMillis();
      long timeSinceLastLoad = currentTime - lastLoadTime;  
      // Reloading happens only when a caller asks after the interval has passed. There is no
      // background refresh.
      if (timeSinceLastLoad > reloadTime) {
        // time has expired, reload the property file
        logger.debug((timeSinceLastLoad/60/1000) + " minutes have passed since " + propFilename + " was last loaded. Reloading...");        
        taxonomyProps = LoadPropertyFile(propFilename);
      }
    } else {
      // load the property file      
      taxonomyProps = LoadPropertyFile(propFilename);
    }
    return taxonomyProps;
  }
  
  /**
   * Load the properties file into memory
   */
  private Properties LoadPropertyFile(String propFilename) {
    Properties props = new Properties();
    InputStream populatorStream = null;
    try {
      // read configuration file from classpath
      populatorStream = ClassLoader.getSystemResourceAsStream(propFilename);
      props.load(populatorStream);
    } catch (Exception e) {
      // A failed load is only logged at debug level. The empty Properties is still cached below,
      // so the file is not retried until the interval passes.
      logger.debug("Error: Exception loading property file " + propFilename + "\n" + e);
    } finally {
      if (populatorStream != null) {
        try {
          populatorStream.close();
        } catch (Exception closeEx) {
          logger.debug("Error: Exception closing property file " + propFilename + "\n" + closeEx);
        }
      }
    }
    // The cache entry and timestamp are written on every load, including failed ones.
    propertyFiles.put(propFilename, props);
    lastLoadTimes.put(propFilename, new Long(System.currentTimeMillis()));
    return props;
  }
}
