/*
 * Tests that LogbackInitializer configures logback from the bundled file, or from the file named
 * by the logback.configurationFile property. Before and after each test the property is cleared
 * and the private static s_initialized is set to false by reflection, so each test starts as if
 * initialize had not run.
 */
package com.ebay.aero.kernel.logging.logback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.slf4j.LoggerFactory;

public class LogbackInitializerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The cast holds only when logback-classic is the SLF4J binding.
     */
    private final LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();

    @Before
    @After
    public void reset() throws Exception {
        System.clearProperty("logback.configurationFile");
        Field initialized = LogbackInitializer.class.getDeclaredField("s_initialized");
        initialized.setAccessible(true);
        // null is the target because the field is static.
        initialized.set(null, false);
    }

    @Test
    public void configuresFromTheBundledFile() {
        LogbackInitializer.initialize();
        // INFO and the CONSOLE appender come from the bundled file.
        assertEquals(Level.INFO, context.getLogger("ROOT").getLevel());
        assertNotNull(context.getLogger("ROOT").getAppender("CONSOLE"));
    }

    @Test
    public void configuresFromTheSystemProperty() throws Exception {
        File config = tmp.newFile("logback.xml");
        try (Writer out = new FileWriter(config)) {
            // Only the root level is set, to WARN.
            out.write("<configuration><root level=\"WARN\"/></configuration>");
        }
        // The property is given as a file URI.
        System.setProperty("logback.configurationFile", config.toURI().toString());
        LogbackInitializer.initialize();
        assertEquals(Level.WARN, context.getLogger("ROOT").getLevel());
    }
}
