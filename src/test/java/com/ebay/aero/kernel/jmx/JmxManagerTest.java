/*
 * Tests JmxManager against the platform MBean server with persistence files under a temporary
 * folder. A value set through the server is persisted and loaded into a new MBean of the same
 * name. A file the MBean chose is read, but unhandled and read-only attributes are skipped. A
 * duplicate or escaping file name refuses registration and leaves nothing registered.
 */
package com.ebay.aero.kernel.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ebay.aero.kernel.context.RuntimeContextFactory;
import com.ebay.aero.kernel.jmx.utility.JmxJsonUtil;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.management.Attribute;
import javax.management.ObjectName;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JmxManagerTest {

	@ClassRule
	public static TemporaryFolder root = new TemporaryFolder();

	@BeforeClass
	public static void persistUnderTemporaryFolder() throws Exception {
		// Persistence files are placed under the resource root, as the parent-folder check below
		// shows; the class rule has created the folder before this runs.
		RuntimeContextFactory.getContext().setResourceRoot(root.getRoot().toURI().toURL());
	}

	@Test
	public void registerChangeAndRegisterAgain() throws Exception {
		Counter counter = new Counter("roundTrip");
		ObjectName name = JmxManager.register(counter);
		assertEquals(new ObjectName("com.ebay.aero.jmx:type=Counter,group=Test,name=roundTrip"), name);
		assertEquals(name, JmxManager.get(counter));
		assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(name));
		// Count, Level and Owner: only CounterMBean's methods become attributes, so BaseMBean's
		// getters and setters are not listed.
		assertEquals(3, JmxManager.getMBeanAttributes(name).length);

		// The server calls the StandardMBean override made in JmxManager.register, which sets the
		// value on counter and then persists it.
		ManagementFactory.getPlatformMBeanServer().setAttribute(name, new Attribute("Count", 42));
		assertEquals(42, counter.getCount());
		assertEquals(42, JmxManager.getMBeanAttributeValue(name, "Count"));
		File file = new File(counter.getPersistenceFile());
		assertEquals(root.getRoot(), file.getParentFile());
		// With no name chosen by the MBean, the file name is built from the prefix, the class name
		// and the object name's hashCode.
		assertEquals("tmp_jmx_persist_" + Counter.class.getName() + "_" + name.hashCode() + ".json", file.getName());
		assertTrue(JmxJsonUtil.isAttributePersisted(counter, "Count"));

		JmxManager.unregister(counter);
		assertNull(JmxManager.get(counter));
		assertFalse(ManagementFactory.getPlatformMBeanServer().isRegistered(name));
		// Only the record of persisted attributes is cleared; the file stays, as the reload of 42
		// below shows.
		JmxJsonUtil.clearPersistedAttributes(counter);
		assertFalse(JmxJsonUtil.isAttributePersisted(counter, "Count"));

		Counter again = new Counter("roundTrip");
		JmxManager.register(again);
		// The new MBean has the same object name, so the same hashCode and file, and registration
		// loads 42 into it.
		assertEquals(42, again.getCount());
		assertTrue(JmxJsonUtil.isAttributePersisted(again, "Count"));
		JmxManager.unregister(again);
	}

	@Test
	public void userChosenFileSkipsUnhandledTypesAndReadOnlyAttributes() throws Exception {
		// The persisted JSON holds each value as a string.
		Files.write(new File(root.getRoot(), "tmp_jmx_persist_chosen.json").toPath(),
				"{\"Count\":\"7\",\"Level\":\"3\",\"Owner\":\"other\"}".getBytes(StandardCharsets.UTF_8));
		Counter counter = new Counter("chosen");
		// The chosen name "chosen" maps to tmp_jmx_persist_chosen.json in the root written above.
		counter.setPersistenceFile("chosen");
		JmxManager.register(counter);
		assertEquals(7, counter.getCount());
		// Level stays 0 because byte is not handled, and Owner has no setter, so neither is loaded
		// or recorded.
		assertEquals(0, counter.getLevel());
		assertFalse(JmxJsonUtil.isAttributePersisted(counter, "Level"));
		assertFalse(JmxJsonUtil.isAttributePersisted(counter, "Owner"));

		Counter duplicate = new Counter("duplicate");
		duplicate.setPersistenceFile("chosen");
		// Refused because "chosen" is still taken by the registered counter.
		assertRegistrationRefused(duplicate);
		Counter invalid = new Counter("invalid");
		// A name with a parent step would leave the root, so it is refused as invalid.
		invalid.setPersistenceFile("../escape");
		assertRegistrationRefused(invalid);
		JmxManager.unregister(counter);
	}

	/**
	 * A refusal must leave neither a JmxManager entry nor a server registration, whichever step
	 * threw.
	 */
	private static void assertRegistrationRefused(Counter counter) throws Exception {
		try {
			JmxManager.register(counter);
			fail("registered with persistence file " + counter.getPersistenceFile());
		} catch (PersistenceException expected) {
			assertNull(JmxManager.get(counter));
			assertFalse(ManagementFactory.getPlatformMBeanServer().isRegistered(
					new ObjectName("com.ebay.aero.jmx:type=Counter,group=Test,name=" + counter.getBeanName())));
		}
	}
}
