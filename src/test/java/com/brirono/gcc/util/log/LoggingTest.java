/*
 * Checks that both the project Logger and the presentation Logger reach log4j. A capturing
 * appender on the log4j logger named after this class stores every event in a static list, which
 * is emptied before each test. messages() renders each event as its level and text. The first test
 * relies on the configured level to keep debug out; the second lowers the level to DEBUG and
 * restores it afterwards.
 */
package com.brirono.gcc.util.log;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoggingTest {
    static final String NAME = LoggingTest.class.getName();
    static final List<LoggingEvent> events = new ArrayList<LoggingEvent>();

    @BeforeAll
    static void appender() {
        LogManager.getLogger(NAME);
        org.apache.log4j.Logger.getLogger(NAME).addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent e) {
                events.add(e);
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        });
    }

    @BeforeEach
    void clear() {
        events.clear();
    }

    static List<String> messages() {
        List<String> l = new ArrayList<String>();
        for (LoggingEvent e : events)
            l.add(e.getLevel() + " " + e.getMessage());
        return l;
    }

    @Test
    void loggerWritesToLog4jAndToTheHostCategory() {
        assertTrue(LogManager.isInitialized());
        Logger l = LogManager.getLogger(LoggingTest.class);
        l.debug("amagat");
        l.error("fallada", new IllegalStateException("x"));
        // A null throwable is accepted, and the warning is still logged.
        LogManager.getLogger(NAME).warn("avis", null);
        // both the host's Category and log4j write each; the configured level (warn) keeps debug out
        assertEquals(Arrays.asList("ERROR fallada", "ERROR fallada", "WARN avis", "WARN avis"), messages());
        // Index 1 is the second ERROR event, and it carries the IllegalStateException that was
        // passed in.
        assertEquals("x", events.get(1).getThrowableInformation().getThrowable().getMessage());
    }

    @Test
    void presentationLoggerWritesThroughTheHostCategory() {
        // The level is lowered so that the debug call passes; setting null in the finally makes
        // the logger inherit its level from its parents again.
        org.apache.log4j.Logger.getLogger(NAME).setLevel(Level.DEBUG);
        try {
            com.brirono.gcc.presentation.componentes.utils.Logger.debug(LoggingTest.class, "depuracio");
            com.brirono.gcc.presentation.componentes.utils.Logger.info(NAME, "informacio");
            com.brirono.gcc.presentation.componentes.utils.Logger.warn(NAME, "avis");
            com.brirono.gcc.presentation.componentes.utils.Logger.error(NAME, "error", new RuntimeException());
        } finally {
            org.apache.log4j.Logger.getLogger(NAME).setLevel(null);
        }
        // Each call gives a single event here, unlike the project Logger's two.
        assertEquals(Arrays.asList("DEBUG depuracio", "INFO informacio", "WARN avis", "ERROR error"), messages());
        // Only the error call passed a throwable, and it is attached to the fourth event.
        assertNotNull(events.get(3).getThrowableInformation());
    }
}
