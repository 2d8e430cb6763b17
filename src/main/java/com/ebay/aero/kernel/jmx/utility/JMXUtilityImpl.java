/*
 * Builds JMX ObjectNames of the form domain:type=T,group=G,name=N, either from plain strings or
 * from a BaseMBean's getters, and sets attributes on MBeans through the platform MBean server. The
 * BaseMBean overload and the three-argument overload both delegate to the four-argument method,
 * which holds the input check and the default domain.
 */
package com.ebay.aero.kernel.jmx.utility;

import com.ebay.aero.kernel.jmx.BaseMBean;

import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class abstracts utility methods that can be used by
 * jmxj users
 */
public class JMXUtilityImpl implements JMXUtility {

	/**
	 * Platform MBean server shared by every instance; if an ObjectName is not registered there,
	 * setAttribute fails and the error is only logged.
	 */
	private static MBeanServer s_mbs = ManagementFactory.getPlatformMBeanServer();
	private static final Logger LOG = LoggerFactory.getLogger(JMXUtilityImpl.class);

	@Override
	public ObjectName createJmxObjectName(String type, String group, String name)
	throws IllegalArgumentException, MalformedObjectNameException {
		return createJmxObjectName(type, group, name, null);
	}

	@Override
	public ObjectName createJmxObjectName(String type, String group, String name, String domain)
	throws IllegalArgumentException, MalformedObjectNameException {
		// Only null or empty strings count as blank, so whitespace-only values pass this check.
		if (isBlank(type) || isBlank(group) || isBlank(name)) {
			throw new IllegalArgumentException("Invalid Input Provided");
		}

		if (isBlank(domain)) {
			// A null or empty domain falls back to the default, so type=Cache, group=Core,
			// name=Main gives com.ebay.aero.jmx:type=Cache,group=Core,name=Main.
			domain = "com.ebay.aero.jmx";
		}

		return new ObjectName(domain + ":type=" + type + "," + "group=" +
			group + "," + "name=" + name);
	}

	private boolean isBlank(String str){
		return (str == null || str.isEmpty());
	}

	@Override
	public ObjectName createJmxObjectName( BaseMBean mbean )
			throws IllegalArgumentException, MalformedObjectNameException {
		return createJmxObjectName(mbean.getType(), mbean.getGroup(), mbean.getBeanName(),
				mbean.getDomain());
	}

	protected void setAttributeValue( ObjectName mbean, String attributeName, Object attributeValue) {
		if (mbean == null) {
			throw new IllegalArgumentException("ObjectName is null");
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("Setting Bean attribute [" + attributeName + "] with value [" + attributeValue.toString()
							+  "] for JMX Bean : " + mbean);
		}
		Attribute attribute = new Attribute(attributeName, attributeValue);
		try {
			// Any failure from the server is logged and swallowed, so callers get no signal that
			// the value was not set.
			s_mbs.setAttribute(mbean, attribute);
		} catch (Exception e) {
			LOG.error("Error while setting bean attribute value [" + attributeName
							+ "] for JMX Bean [" + mbean + "]", e);
		}
	}
}
