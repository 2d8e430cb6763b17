package com.ebay.aero.kernel.jmx;

import com.ebay.aero.kernel.jmx.utility.JMXUtilityImpl;

import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.StandardMBean;

/**
 * Registers BaseMBeans with the platform MBean server.
 * <p>
 * At registration the MBean's persistence file path is fixed and the values already persisted
 * there are loaded into it; afterwards each attribute value set through the MBean server is persisted.
 */
public class JmxManager {

	private static final MBeanServer s_mbs = ManagementFactory.getPlatformMBeanServer();
	private static final Map<BaseMBean, ObjectName> registered = new ConcurrentHashMap<BaseMBean, ObjectName>();

	/**
	 * Registers the MBean under the object name built from its type, group, name and domain.
	 *
	 * @throws PersistenceException	if its persistence file name is invalid or taken, or the file cannot be read
	 */
	public static ObjectName register(final BaseMBean mbean) throws JMException {
		ObjectName name = new JMXUtilityImpl().createJmxObjectName(mbean);
		mbean.setPersistenceFile(JmxPersistenceManager.getPersistenceFilePath(mbean));
		s_mbs.registerMBean(new StandardMBean(mbean, null) {
			@Override
			public void setAttribute(Attribute attribute) throws AttributeNotFoundException,
					InvalidAttributeValueException, MBeanException, ReflectionException {
				super.setAttribute(attribute);
				JmxPersistenceManager.updateMBeanProperty(mbean, attribute.getName(), attribute.getValue());
			}
		}, name);
		try {
			JmxPersistenceManager.handlePersistence(mbean, name);
		} catch (PersistenceException e) {
			s_mbs.unregisterMBean(name);
			throw e;
		}
		registered.put(mbean, name);
		return name;
	}

	/**
	 * Registers the MBean for remote management: it first takes its default values from the config service.
	 *
	 * @throws RemoteConfigException	if the config service has no configuration for it
	 */
	public static ObjectName registerRemote(BaseMBean mbean) throws JMException {
		JmxRemoteConfigManager.getDefaultValues(mbean);
		return register(mbean);
	}

	public static void unregister(BaseMBean mbean) throws JMException {
		ObjectName name = registered.remove(mbean);
		if (name != null) {
			s_mbs.unregisterMBean(name);
		}
	}

	/**
	 * @return	the MBean's object name while it is registered, else null
	 */
	public static ObjectName get(BaseMBean mbean) {
		return registered.get(mbean);
	}

	public static MBeanAttributeInfo[] getMBeanAttributes(ObjectName name)
			throws IntrospectionException, InstanceNotFoundException, ReflectionException {
		return s_mbs.getMBeanInfo(name).getAttributes();
	}

	public static Object getMBeanAttributeValue(ObjectName name, String attributeName) throws JMException {
		return s_mbs.getAttribute(name, attributeName);
	}
}
