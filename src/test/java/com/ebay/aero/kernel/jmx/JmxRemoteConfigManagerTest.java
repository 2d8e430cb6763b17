/*
 * Tests registerRemote with the config service reading from a temporary folder. Defaults come from
 * the served configuration, and a later change to it reaches the MBean through
 * configurationChanged and is persisted. An unchanged value is not set again. A missing
 * configuration or a null argument gives RemoteConfigException.
 */
package com.ebay.aero.kernel.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ebay.aero.kernel.context.RuntimeContextFactory;
import com.ebay.aero.kernel.jmx.utility.JmxRemoteUtil;
import com.ebayinc.platform.config.ConfigDescriptor;
import com.ebayinc.platform.config.factory.ConfigProviderFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JmxRemoteConfigManagerTest {

	@ClassRule
	public static TemporaryFolder root = new TemporaryFolder();

	@BeforeClass
	public static void configServiceAndPersistenceUnderTemporaryFolder() throws Exception {
		// Persistence files and config files live in separate subfolders.
		RuntimeContextFactory.getContext().setResourceRoot(root.newFolder("persist").toURI().toURL());
		File configDir = root.newFolder("config");
		System.setProperty(ConfigProviderFactory.CONFIG_DIR_PROPERTY, configDir.getPath());
		// The name is project_name_version: Counter's type, the bean name "remote" and version
		// 1.0, the same three the descriptor below uses; Level=3 is there to show byte values are
		// skipped.
		Files.write(new File(configDir, "Counter_remote_1.0.properties").toPath(),
				"Count=5\nLevel=3\n".getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void defaultsFromConfigServiceThenAChange() throws Exception {
		Counter counter = new Counter("remote");
		counter.setVersion("1.0");
		JmxManager.registerRemote(counter);
		assertEquals(5, counter.getCount());
		// Level=3 in the config is ignored because byte is not handled.
		assertEquals(0, counter.getLevel());

		// The same descriptor gives back the Configuration object counter listens to, so
		// setProperty reaches configurationChanged before the next assertion.
		Configuration served = ConfigProviderFactory.of(
				new ConfigDescriptor.Builder().version("1.0").project("Counter").name("remote").build(), null);
		served.setProperty("Count", "9");
		// "9" was converted to the int 9 and set through the MBean server, whose setAttribute
		// override persisted it.
		assertEquals(9, counter.getCount());
		File persisted = new File(counter.getPersistenceFile());
		assertTrue(new String(Files.readAllBytes(persisted.toPath()), StandardCharsets.UTF_8).contains("\"Count\":\"9\""));

		// an unchanged value is not set again, so not persisted again
		assertTrue(persisted.delete());
		// Count is already 9, so isValueChanged is false, setAttribute is skipped and the deleted
		// file is not written again.
		served.setProperty("Count", "9");
		assertFalse(persisted.exists());
		assertFalse(JmxRemoteUtil.isValueChanged(counter, "Count", 9));
		// Level gives no attribute info, since byte is not handled.
		assertNull(JmxRemoteUtil.getAttributeInfoFromEvent(counter, served, "Level"));
		JmxManager.unregister(counter);
	}

	@Test
	public void configServiceWithNothingForTheMBean() throws Exception {
		Counter counter = new Counter("unknown");
		counter.setVersion("1.0");
		try {
			// There is no Counter_unknown_1.0 file, so taking the defaults fails before register,
			// and nothing is registered.
			JmxManager.registerRemote(counter);
			fail("registered without a configuration");
		} catch (RemoteConfigException expected) {
			assertNull(JmxManager.get(counter));
		}
	}

	@Test
	public void nullArgumentsRefused() {
		final Counter counter = new Counter("nulls");
		final Configuration config = new BaseConfiguration();
		// Each call passes one null among otherwise valid arguments.
		for (Runnable call : Arrays.<Runnable>asList(
				() -> JmxRemoteUtil.getAttributeInfoFromEvent(null, config, "Count"),
				() -> JmxRemoteUtil.getAttributeInfoFromEvent(counter, null, "Count"),
				() -> JmxRemoteUtil.getAttributeInfoFromEvent(counter, config, null),
				() -> JmxRemoteUtil.isValueChanged(null, "Count", 1),
				() -> JmxRemoteUtil.isValueChanged(counter, null, 1),
				() -> JmxRemoteUtil.isValueChanged(counter, "Count", null))) {
			try {
				call.run();
				fail("accepted a null argument");
			} catch (RemoteConfigException expected) {
				// The message is also the assertion message, so a wrong one shows on failure.
				assertTrue(expected.getMessage(), expected.getMessage().endsWith("cannot be null"));
			}
		}
	}
}
