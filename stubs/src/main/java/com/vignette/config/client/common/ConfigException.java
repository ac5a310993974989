// Stand-in for the host API, written from this project's callers.
package com.vignette.config.client.common;

/** Raised when a host setting is missing or can't be used. */
public class ConfigException extends Exception {
    public ConfigException(String msg) {
        super(msg);
    }
}
