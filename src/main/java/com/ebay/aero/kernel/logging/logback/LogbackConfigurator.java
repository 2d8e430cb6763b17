/*
 * Loads a Logback configuration from a URL into the logger context that SLF4J is bound to,
 * replacing the configuration it held before. configure gets the context through getLoggerContext,
 * which checks the binding and resets it, then passes the URL to a Joran configurator.
 */
package com.ebay.aero.kernel.logging.logback;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import java.net.URL;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configures Logback with local/remote Logback configuration
 */
public class LogbackConfigurator {

    private final static Logger LOG = LoggerFactory.getLogger(LogbackConfigurator.class);

    public static void configure(final URL configFile) {
        final JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(getLoggerContext());
        try {
            configurator.doConfigure(configFile);
        } catch(JoranException e) {
            // The JoranException is logged and not rethrown, so callers get no signal that
            // configuration failed.
            LOG.error("Error configuring LogBack - " + e.getMessage(), e);
        }
    }

    private static LoggerContext getLoggerContext() {
        final ILoggerFactory loggerFactory = LoggerFactory.getILoggerFactory();
        if (loggerFactory == null) {
            throw new RuntimeException("LoggerFactory is null");
        }
        // The SLF4J binding must be Logback, because the cast below needs its LoggerContext.
        if (!(loggerFactory instanceof LoggerContext)) {
            throw new RuntimeException("LoggerFactory is not from LogBack: " + loggerFactory.getClass());
        }

        final LoggerContext lc = (LoggerContext) loggerFactory;
        lc.reset(); // Reset the context (remove all appenders)
        return lc;
    }

}
