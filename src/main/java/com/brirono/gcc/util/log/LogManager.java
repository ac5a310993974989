package com.brirono.gcc.util.log;

import com.brirono.gcc.ConfigurationException;
import com.brirono.gcc.util.config.Config;
import com.brirono.gcc.util.config.Loader;
import com.vignette.logging.Category;
import com.vignette.logging.LoggingManager;

import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggerRepository;

/**
 * Settea el logger, dependiendo de si la configuraci&oacute;n de Vignette ya ha
 * sido realizada o no. En el caso de que haya sido realizada, coge la
 * configuraci&oacute;n de Vignette. En caso contrario la configura.
 * 
 */
public class LogManager {
    /**
     * Key in the application configuration file whose value, resolved through Loader.getPath,
     * names the Vignette log configuration.
     */
    private static String PROP_VIGNETTE_LOG_XML = "GCC_VIGNETTE_LOG_XML";
    /**
     * Inicializado correctamente?
     */
    private static boolean _isInitialized = false;

    private static LoggerRepository _loggerRepository;

    static {
        // Runs once when the class loads. log4j is set up first through the log4j LogManager,
        // whose first getLogger(Class) call does the configuring; only then are the application
        // properties read and Vignette configured. Any throwable is only reported through LogLog,
        // so the class still loads and isInitialized() stays false.
        try {
            // fuerza la inicializacion de log4j
            com.brirono.gcc.util.log.log4j.LogManager.getLogger(LogManager.log4jLogManagerClass == null
                    ? (log4jLogManagerClass = classForName("com.brirono.gcc.util.log.log4j.LogManager"))
                    : LogManager.log4jLogManagerClass);
            Properties props = loadConfigProperties();
            configureVignetteLog(props);

            // Reached when no step threw. A missing GCC_VIGNETTE_LOG_XML property only produces a
            // warning, so this can be true while Vignette logging stays unconfigured.
            _isInitialized = true;

        } catch (Throwable e) {
            LogLog.error("LogManager.<init>", e);
        }
    }
    
    public static boolean isInitialized() {
        return _isInitialized;
    }

    /**
     * Reads the application configuration file. Any failure while resolving the path or reading
     * the file is rethrown as ConfigurationException with the original as cause.
     */
    private static Properties loadConfigProperties()
            throws ConfigurationException {

        Properties props = new Properties();
        String pathCfg = null;

        try {
            // coge el path CONFIGURATION_FILE
            pathCfg = Loader.getPath(Config.CONFIGURATION_FILE);
            FileInputStream in = new FileInputStream(pathCfg);
            try {
                props.load(in);
            } finally {
                in.close();
            }
            return props;
        } catch (Exception e) {
            LogLog.error("LogManager: No se ha encontrado el path del fichero "
                    + "de configuracion de la aplicacion GCC ("
                    + Config.CONFIGURATION_FILE + ").");
            throw new ConfigurationException("LogManager: No se ha encontrado el path "
                    + "del fichero de configuracion de la aplicacion GCC ("
                    + Config.CONFIGURATION_FILE + ").", e);
        }
    }

    /**
     * Leaves an already initialized Vignette configuration untouched. Any throwable from resolving
     * the path or from LoggingManager.config becomes a ConfigurationException.
     */
    private static void configureVignetteLog(Properties props)
            throws ConfigurationException {

        try {

            // Configura el Log de Vignette si aun no esta configurado
            if (LoggingManager.isInitialized() == false) {
                LogLog.debug("LogManager: El Log de Vignette aun no esta configurado... ");

                // Configura Vignette con log.xml
                String alternativePath = (String)props.get(PROP_VIGNETTE_LOG_XML);
                if (alternativePath != null) {
                    String pathVignXML = Loader.getPath((String)props.get(PROP_VIGNETTE_LOG_XML));
                    LogLog.debug("LogManager: Configuracion de Log de Vignette... " + pathVignXML);
                    LoggingManager.config(pathVignXML);

                } else {
                    LogLog.warn("LogManager: El Log de Vignette no esta configurado "
                            + "y no se ha especificado la propiedad "
                            + PROP_VIGNETTE_LOG_XML + " (en "
                            + Config.CONFIGURATION_FILE + ")"
                            + " que indique el path de su fichero de configuracion"
                            + " por defecto.");

                }
            } else {
                LogLog.debug("LogManager: El Log de Vignette ya esta configurado.");
            }

        } catch (Throwable e) {
            LogLog.error("LogManager: Error configurando el logger a "
                    + "partir del fichero de configuracion de la aplicacion GCC ("
                    + Config.CONFIGURATION_FILE + ").");
            throw new ConfigurationException("LogManager: Error configurando el "
                    + "logger a partir del fichero de configuracion de la aplicacion GCC ("
                    + Config.CONFIGURATION_FILE + ").", e);
        }

    }
    
    /**
     * Filled on first use through classForName and reused afterwards.
     */
    static Class log4jLogManagerClass;

    /**
     * Returns the logger repository.
     * 
     * @return logger repository
     */
    public static LoggerRepository getLoggerRepository() {
        return _loggerRepository;
    }

    /**
     * Returns root logger.
     * 
     * @return root logger
     */
    public static synchronized Logger getRootLogger() {
        // Each call builds a new wrapper pairing the Vignette root category with the log4j root
        // logger.
        return new Logger((Category) Category.getRoot(),
                        (org.apache.log4j.Logger)org.apache.log4j.LogManager.getRootLogger());
    }

    /**
     * Returns a new instance of logger by name.
     * 
     * @param name
     *            logger name
     * 
     * TODO: Validar que el &quot;name&quot; es uno de los nombres v&aacute;lidos
     *            definidos en atributo &quot;loggers&quot; del fichero lo4j.xml
     * 
     * 
     * @return new instance of logger
     */
    public static synchronized Logger getLogger(String name) {
        // The same name is looked up in both frameworks. The wrapper is new on every call, while
        // the underlying loggers come from each framework.
        return new Logger((Category) Category.getInstance(name),
                (org.apache.log4j.Logger)org.apache.log4j.LogManager.getLogger(name));
    }

    /**
     * Shortcut equivalent to Logger.getLogger(clazz.getName()).
     * 
     * Retorna el logger correspondiente, recuperar&aacute; el logger asociado
     * al nombre pasado como argumento si existe.
     * 
     * TODO: Validar que el nombre del &quot;name&quot; es uno de los nombres v&aacute;lidos
     *            definidos en atributo &quot;loggers&quot; del fichero lo4j.xml
     * 
     * @param clazz
     *            name of class which logger will be returned
     * 
     * 
     * @return new instance of logger
     */
    public static synchronized Logger getLogger(Class clazz) {
        // Vignette receives the Class itself, log4j receives its name.
        return new Logger((Category) Category.getInstance(clazz),
                (org.apache.log4j.Logger)org.apache.log4j.LogManager.getLogger(clazz.getName()));
    }
    


    /**
     * Shutdown the api e.g releases all resources.
     */
    public static synchronized void shutdown() {
        // Vignette is shut down before log4j; if the first call throws, log4j is not shut down.
        LoggingManager.shutdown();
        org.apache.log4j.LogManager.shutdown(); 
    }

    /**
     * Resets the configuration of both loggers.
     */
    public static synchronized void resetConfiguration() {
        LoggingManager.clear();
        org.apache.log4j.LogManager.resetConfiguration();
    }
    
    // carga la clase por nombre, como hace el compilador con Clase.class
    static Class classForName(String className) {
        // Wraps ClassNotFoundException in an unchecked NoClassDefFoundError that keeps the cause,
        // so callers can use this inside an expression without handling a checked exception.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
    
}
