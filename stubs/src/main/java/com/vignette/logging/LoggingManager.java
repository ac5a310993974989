// Stand-in for the host API, written from this project's callers.
package com.vignette.logging;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/** Configures the host's logging, which is log4j's. */
public class LoggingManager {
    private static boolean initialized;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** Reads a log4j configuration: XML when the name ends in .xml, else properties. */
    public static synchronized void config(String path) {
        if (path.toLowerCase().endsWith(".xml"))
            DOMConfigurator.configure(path);
        else
            PropertyConfigurator.configure(path);
        initialized = true;
    }

    public static synchronized void shutdown() {
        LogManager.shutdown();
        initialized = false;
    }

    public static synchronized void clear() {
        LogManager.resetConfiguration();
        initialized = false;
    }
}
