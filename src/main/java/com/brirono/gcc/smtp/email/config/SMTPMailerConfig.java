package com.brirono.gcc.smtp.email.config;

import com.brirono.gcc.util.config.Config;
import com.brirono.gcc.util.config.ConfigLoader;

import java.util.Properties;

/**
 * Allow external configuration of the Mailer.
 */
public class SMTPMailerConfig extends Config {

    private static String CONFIGURATION_FILE = "gcc_smtp_mailer.properties";

    /**
     * @return the properties loaded from the configuration file
     */
    public static Properties getProperties() {
        // The file is loaded by name through ConfigLoader on every call; nothing is cached in this
        // class.
        return ConfigLoader.loadProperties(CONFIGURATION_FILE);
    }

}
