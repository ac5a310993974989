// Stand-in for the host API, written from this project's callers.
package com.vignette.logging;

import org.apache.log4j.Level;

/** A logging level, as log4j's. */
public class Priority {
    public static final Priority DEBUG = new Priority(Level.DEBUG);
    public static final Priority INFO = new Priority(Level.INFO);
    public static final Priority WARN = new Priority(Level.WARN);
    public static final Priority ERROR = new Priority(Level.ERROR);
    final Level level;

    Priority(Level level) {
        this.level = level;
    }

    public String toString() {
        return level.toString();
    }
}
