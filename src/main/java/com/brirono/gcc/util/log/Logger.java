package com.brirono.gcc.util.log;

import com.vignette.logging.Category;
import com.vignette.logging.Priority;

/**
 * Wrapper de los logger de Vignette y log4j.
 * 
 * Todo mensaje de Log se escribir&aacute; tanto en el log de Vignette como
 * en el log de log4j.
 * 
 * 
 */
public class Logger {

    /**
     * Both loggers must be set, through the two-argument constructor or the setters, before any
     * logging method is called, because every method dereferences both. Methods synchronize on
     * this wrapper only, so separate wrappers for the same name do not serialize against each
     * other.
     */
    private Category _vignLogger = null; // Logger de Vignette
    
    private org.apache.log4j.Logger _gccLogger = null; // Logger de log4j

    /**
     * Constructor
     */
    public Logger() {
        // Leaves both loggers null.
        super();
    }

    /**
     * Constructor con argumentos. Esto es un wrapper de uno de Vignette Category.
     * 
     * @param vignette
     *            logger de Vignette
     * @param log4j
     *            logger de log4j
     */
    public Logger(Category vignette, org.apache.log4j.Logger log4j) {

        this();
        _vignLogger = vignette;
        _gccLogger = log4j;

    }

    /**
     * Setter
     * 
     * @param aVignLogger
     *            var
     */
    public void setVignetteLogger(Category aVignLogger) {
        _vignLogger = aVignLogger;
    }

    /**
     * Setter
     * 
     * @param aLogger
     *            var
     */
    public void setGCCLogger(org.apache.log4j.Logger aLogger) {
        _gccLogger = aLogger;
    }

    /**
     * Debug Method
     */
    public synchronized void debug(String msg) {
        // log de Vignette
        if (_vignLogger.isEnabledFor(Priority.DEBUG) == true) {
            // Each framework checks its own level, so a message may reach one log and not the
            // other.
            _vignLogger.log(Priority.DEBUG, msg, (Class) null, (Throwable) null);
        }

        // log de log4j
        if (_gccLogger.isDebugEnabled() == true) {
            _gccLogger.debug(msg);
        }

    }

    /**
     * Info Method
     */
    public synchronized void info(String msg) {
        // log de Vignette
        if (_vignLogger.isInfoEnabled() == true) {
            _vignLogger.log(Priority.INFO, msg, (Class) null, (Throwable) null);
        }

        // log de log4j
        if (_gccLogger.isInfoEnabled() == true) {
            _gccLogger.info(msg);
        }

    }

    /**
     * Warn Method
     */
    public synchronized void warn(String msg, Throwable e) {
        // log de Vignette
        _vignLogger.log(Priority.WARN, msg, (Class) null, e);

        // log de log4j
        _gccLogger.warn(msg, e);

    }

    /**
     * Error Method
     */
    public synchronized void error(String msg, Throwable e) {

        // log de Vignette
        _vignLogger.log(Priority.ERROR, msg, (Class) null, e);

        // log de log4j
        _gccLogger.error(msg, e);
    }

    /**
     * Error Method
     */
    public synchronized void error(String msg) {

        // log de Vignette
        _vignLogger.log(Priority.ERROR, msg, (Class) null, (Throwable) null);

        // log de log4j
        _gccLogger.error(msg);
    }

    /**
     * Error Method
     */
    public synchronized void error(Throwable e) {
        // An empty message is passed, so both logs record only the throwable.
        error("", e);
    }

}
