// Stand-in for the host API, written from this project's callers.
package com.vignette.logging;

import org.apache.log4j.Logger;

/** A named logging category; hands on to the log4j logger of the same name. */
public class Category {
    private final Logger logger;

    private Category(Logger logger) {
        this.logger = logger;
    }

    public static Category getInstance(String name) {
        return new Category(Logger.getLogger(name));
    }

    public static Category getInstance(Class c) {
        return new Category(Logger.getLogger(c));
    }

    public static Category getRoot() {
        return new Category(Logger.getRootLogger());
    }

    public String getName() {
        return logger.getName();
    }

    /** The level set on this category, or null when it inherits one. */
    public Priority getThreshold() {
        return logger.getLevel() == null ? null : new Priority(logger.getLevel());
    }

    public boolean isEnabledFor(Priority p) {
        return logger.isEnabledFor(p.level);
    }

    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    /** Logs the message; the source class, when given, is named before it. */
    public void log(Priority p, Object msg, Class source, Throwable t) {
        logger.log(p.level, source == null ? msg : source.getName() + ": " + msg, t);
    }

    public void debug(Object msg) {
        logger.debug(msg);
    }

    public void debug(String source, Object msg) {
        logger.debug(source + ": " + msg);
    }

    public void error(Object msg) {
        logger.error(msg);
    }

    public void error(Object msg, Throwable t) {
        logger.error(msg, t);
    }
}
