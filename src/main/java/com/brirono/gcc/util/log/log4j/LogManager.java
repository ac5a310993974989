/*
 * Sets up log4j lazily, on the first call to getLogger(Class), which builds the single instance
 * and tries two sources in order. First, a log4j.link properties resource on the classpath names a
 * config file and reload interval; when it names no file, defaultInit repeats the usual log4j
 * search of system properties and classpath resources. If no link resource is found or it cannot
 * be read, initFramework reads the application configuration file and uses its GCC_LOG4J_XML
 * entry. File-based configuration goes through init, which picks the XML or properties
 * configurator by suffix and has it watch the file.
 */
package com.brirono.gcc.util.log.log4j;

import com.brirono.gcc.util.config.Config;
import com.brirono.gcc.util.config.Loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.DefaultRepositorySelector;
import org.apache.log4j.spi.LoggerFactory;
import org.apache.log4j.spi.RootCategory;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * 
 *         <p>
 *         La inicializaci&oacute;n real ser&aacute; en el momento en el que
 *         alguien intente coger un logger.
 *         </p>
 *         <p>
 *         Se busca en el classpath un documento "log4j.link" con las
 *         propiedades:
 *         log4j.config.path -&gt; indica la ruta a la configuraci&oacute;n
 *         log4j.reload -&gt; indica el tiempo de refresco de la configuraci&oacute;n
 *         </p>
 *         <p>
 *         Si no existe, se configura log4j con el fichero indicado por la
 *         propiedad GCC_LOG4J_XML del fichero de configuraci&oacute;n de la
 *         aplicaci&oacute;n.
 *         </p>
 */

public class LogManager extends org.apache.log4j.LogManager {

    private static final String DEFAULT_LINK_FILE = "log4j.link";

    private static final String PROP_LOG4J_CONFIG_PATH = "log4j.config.path";

    private static final String PROP_LOG4J_RELOAD_INTERVAL = "log4j.reload";

    private static final String DEFAULT_XML_CONFIGURATION_FILE = "log4j.xml";

    private static final String PROP_GCC_LOG4J_XML = "GCC_LOG4J_XML";

    private static final String PROP_GCC_LOG_RELOAD_INTERVAL = "GCC_LOG4J_XML.RELOAD_INTERVAL";

    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000), the same interval init(String) passes
     * on.
     */
    private static final long DEFAULT_RELOAD_INTERVAL = 300000;

    /**
     * Set on the first getLogger(Class) call and never cleared, so initialization is attempted
     * only once, even when both sources fail.
     */
    private static LogManager logManager = null;

    private LogManager() {
    }

    private boolean initFramework() {

        try {

            System.out.println("LogManager - initFramework");

            // Installs a fresh repository whose root level is DEBUG before the configuration file
            // is read, so it is in place even if reading fails below.
            setRepositorySelector(new DefaultRepositorySelector(new Hierarchy(
                    new RootCategory(Level.DEBUG))), null);

            // coge el fichero de configuracion de la aplicación
            Properties properties = new Properties();

            LogLog.debug("LogManager: framework config file path: " +
                    Loader.getPath(Config.CONFIGURATION_FILE));
            FileInputStream in = new FileInputStream(Loader
                    .getPath(Config.CONFIGURATION_FILE));
            try {
                properties.load(in);
            } finally {
                in.close();
            }

            // lo inicializa con el property "GCC_LOG4J_XML" 
            init( Loader.getPath((String) 
                    properties.get(PROP_GCC_LOG4J_XML)),
                  (properties.containsKey(PROP_GCC_LOG_RELOAD_INTERVAL) 
                         ? Long.parseLong((String) properties.get(PROP_GCC_LOG_RELOAD_INTERVAL)) 
                         : DEFAULT_RELOAD_INTERVAL));
        
            LogLog.debug("LogManager: framework, inicializado log4j");
            
            // logManager is already set by now, so this nested call to the synchronized
            // getLogger(Class) on the same thread skips initialization and only returns the
            // logger.
            Logger llog4j = getLogger(log4jLogManagerClass == null ? (log4jLogManagerClass = classForName("com.brirono.gcc.util.log.log4j.LogManager") )  : log4jLogManagerClass);
                    
            llog4j.info("Inicializado log4j");
            

            return true;

        } catch (FileNotFoundException e) {
            LogLog.error("init framework", e);

        } catch (Throwable e) {
            // Other failures, such as a non-numeric reload interval making parseLong throw
            // NumberFormatException, also end here and make the method report false.
            LogLog.error("init framework", e);

        }
        // False tells getLogger(Class) that this last source failed too, so it logs an error.
        return false;
    }

    /**
     * Opci&oacute;n por defecto de iniciar el log4j. Lee la configuraci&oacute;n
     * del archivo que se le pase (lo detecta por su extensi&oacute;n).
     * Los cambios se recogen cada 5 minutos.
     */
    public void init(String configurationFilePath) {
        init(configurationFilePath, 5*60*1000);
    }

    public void init(String configurationFilePath, long reloadInterval) {

            LogLog.debug("LogManager: configuracion de log4j: " + configurationFilePath
                    + " (" + reloadInterval + " ms)");
                    
            // Only the suffix chooses the configurator: "conf/log4j.xml" goes to the DOM
            // configurator, while "log4j.properties" or any other ending is read as a properties
            // file; configureAndWatch re-reads the file every reloadInterval milliseconds.
            if (configurationFilePath.endsWith(".xml")) {
                DOMConfigurator.configureAndWatch(configurationFilePath, reloadInterval);
            } else {
                PropertyConfigurator.configureAndWatch(configurationFilePath,
                        reloadInterval);
            }

            LogLog.debug("LogManager: inicializado log4j");
    }

    private boolean initConfig() {

        LogLog.debug("LogManager - initConfig BEGIN");

        // When log4j.link is not on the classpath the method returns false and getLogger(Class)
        // falls back to initFramework.
        URL url = org.apache.log4j.helpers.Loader.getResource(DEFAULT_LINK_FILE);
        if (url != null) {
            Properties config = new Properties();
            InputStream input = null;
            try {

                input = url.openStream();
                config.load(input);

                long interval = config.containsKey(PROP_LOG4J_RELOAD_INTERVAL) ? 
                        Long.parseLong(config.getProperty(PROP_LOG4J_RELOAD_INTERVAL)) 
                      : DEFAULT_RELOAD_INTERVAL;
                      
                // A config path in the link file wins; without one, defaultInit searches the
                // standard log4j locations but still uses the link file's interval.
                if (config.containsKey(PROP_LOG4J_CONFIG_PATH))
                    init(config.getProperty(PROP_LOG4J_CONFIG_PATH), interval);
                else
                    defaultInit(interval);
               

                // True is returned even if defaultInit found no configuration, so initFramework is
                // then not tried.
                return true;
            } catch (IOException e) {
                // Only an IOException while reading the link file leads to false; the finally
                // block still closes the stream.
                LogLog.error("No puedo cargar la preconfiguración de log4j", e);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return false;
    }

    private void defaultInit(long interval) {

        // The hierarchy is kept in a local so that non-file URLs can be configured into it
        // directly below.
        Hierarchy hierarchy = new Hierarchy(new RootCategory(Level.DEBUG));
        setRepositorySelector(new DefaultRepositorySelector(hierarchy), null);

        String override = OptionConverter.getSystemProperty(
                "log4j.defaultInitOverride", null);

        // Any override value other than "false" (case ignored) skips automatic configuration
        // entirely.
        if ((override == null) || "false".equalsIgnoreCase(override)) {
            String configurationOptionStr = OptionConverter
                    .getSystemProperty("log4j.configuration", null);
            String configuratorClassName = OptionConverter.getSystemProperty(
                    "log4j.configuratorClass", null);
            URL url = null;

            // Without log4j.configuration, log4j.xml is looked up before log4j.properties.
            if (configurationOptionStr == null) {
                url = org.apache.log4j.helpers.Loader.getResource(DEFAULT_XML_CONFIGURATION_FILE);

                if (url == null) {
                    url = org.apache.log4j.helpers.Loader
                            .getResource("log4j.properties");
                }
            } else {
                try {
                    // The option is first tried as a URL; a plain name such as "conf/log4j.xml"
                    // throws MalformedURLException and is then looked up on the classpath.
                    url = new URL(configurationOptionStr);
                } catch (MalformedURLException ex) {
                    // so, resource is not a URL:
                    // attempt to get the resource from the class path
                    url = org.apache.log4j.helpers.Loader.getResource(configurationOptionStr);
                }
            }

            if (url != null) {
                System.out.println("Using URL [" + url
                        + "] for automatic log4j configuration.");
                LogLog
                        .debug("Using URL [" + url
                                + "] for automatic log4j configuration.");
                // For a file URL the decoded file path is passed on, so its suffix chooses the
                // configurator.
                if ("file".equals(url.getProtocol())) {
                    // Going through toURI turns file:/a/my%20logs/log4j.xml into /a/my
                    // logs/log4j.xml; if that conversion fails, the raw, still-encoded path is
                    // used.
                    String path = url.getPath();
                    try {
                        path = new File(url.toURI()).getPath();
                    } catch (Exception ex) {
                        // keeps the raw path
                    }
                    init(path, interval);
                } else {
                    // Non-file URLs, such as a resource inside a jar, are configured once through
                    // the named configurator, or one chosen by log4j, with no reload watch.
                    OptionConverter.selectAndConfigure(url, configuratorClassName, hierarchy);
                }
            } else {
                // When the default resource names were searched, configurationOptionStr is null
                // and is printed as such.
                System.out.println("Could not find resource: ["
                        + configurationOptionStr + "].");
                LogLog.debug("Could not find resource: ["
                        + configurationOptionStr + "].");
            }
        }
    }

    public static synchronized Logger getLogger(Class clazz) {
        // coge el primer archivo de log4j desde su juego de classloaders
        if (logManager == null) {
            logManager = new LogManager();
            // Set before either source is tried, so classpath lookups during initialization run
            // with the caller's class loader as the thread's context loader.
            Thread.currentThread().setContextClassLoader(clazz.getClassLoader());

            // Short-circuit order: initFramework runs only when initConfig returns false; even if
            // both fail, a logger is still returned from whatever repository is in place.
            if (logManager.initConfig() == false && logManager.initFramework() == false) { // falla la inicializacion
                LogLog.error("No se ha podido configurar log4j");
            }
        }

        return org.apache.log4j.LogManager.getLogger(clazz);
    }
    
    /**
     * Unlike getLogger(Class), these overloads never trigger initialization, so calling them first
     * leaves log4j in its own state.
     */
    public static Logger getLogger(String name) {
        return org.apache.log4j.LogManager.getLogger(name);
    }

    public static Logger getLogger(String name, LoggerFactory factory) {
        return org.apache.log4j.LogManager.getLogger(name, factory);
    }
    
    /**
     * Cached Class object for this class, filled on first use in initFramework through
     * classForName.
     */
    static Class log4jLogManagerClass;
    
    // carga la clase por nombre, como hace el compilador con Clase.class
    static Class classForName(String className) {
        try {
            // A missing class is rethrown as NoClassDefFoundError with the original exception as
            // its cause.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }    
}
