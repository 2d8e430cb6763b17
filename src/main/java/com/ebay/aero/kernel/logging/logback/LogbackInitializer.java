/*
 * Configures Logback, preferring a URL from the logback.configurationFile system property and
 * otherwise a logback.xml next to this class on the classpath. The flag is set only when a file
 * was found, so a failed lookup lets a later call try again.
 */
package com.ebay.aero.kernel.logging.logback;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initialize Logback with local config
 */

public class LogbackInitializer {

    private static volatile boolean s_initialized = false;
    private final static Logger LOG = LoggerFactory.getLogger(LogbackInitializer.class);

    public static void initialize() {
        if(s_initialized) return;

        URL configFile = null;

        // If the logback configuration file is specified as a system property, it trumps everything
        final String logbackConfigFile = System.getProperty("logback.configurationFile");
        if (logbackConfigFile != null) {
            try {
                // The property must be a full URL such as file:/etc/app/logback.xml; a bare path
                // has no protocol, fails here, and falls through to the classpath file.
                configFile = new URL(logbackConfigFile);
            } catch (MalformedURLException e) {
                LOG.error("Malformed URL specifed for logback.configurationFile - " + logbackConfigFile);
            }
        }
        // A relative resource name is resolved against this class's package.
        if(configFile == null) {
            // Load local config file
            configFile = LogbackInitializer.class.getResource("logback.xml");
        }

        if(configFile != null) {
            LogbackConfigurator.configure(configFile);
            // Set even if configure logged a parse error, so that failure is not retried.
            s_initialized = true;
        }
        else LOG.warn("Initialization failed: Could not find a config file for LogBack");
    }
}
