package com.ebay.aero.kernel.jmx.utility;

import com.ebay.aero.kernel.jmx.BaseMBean;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Factories for MBean ObjectNames. Values are inserted without quoting, so a comma, equals sign,
 * colon or asterisk in type, group or name can cause MalformedObjectNameException or produce a
 * pattern name.
 */
public interface JMXUtility {

	/**
	 * Creates the name for the MBean
	 * @param type		type of the MBean
	 * @param group		group of the MBean
	 * @param name		name of the MBean
	 *
	 * @return			instance of ObjectName for the MBean
	 * @throws 			IllegalArgumentException
	 * @throws 			MalformedObjectNameException
	 */
	public ObjectName createJmxObjectName(String type, String group, String name)
	throws IllegalArgumentException, MalformedObjectNameException;

	/**
	 * Creates the name for the MBean
	 * @param type		type of the MBean
	 * @param group		group of the MBean
	 * @param name		name of the MBean
	 * @param domain	domain of the MBean
	 *
	 * @return			instance of ObjectName for the MBean
	 * @throws 			IllegalArgumentException
	 * @throws 			MalformedObjectNameException
	 */
	public ObjectName createJmxObjectName(String type, String group, String name, String domain)
	throws IllegalArgumentException, MalformedObjectNameException;

	/**
	 * Creates the name for the MBean
	 * @param mbean		instance of BaseMBean
	 *
	 * @return			instance of ObjectName for the MBean
	 * @throws 			IllegalArgumentException
	 * @throws 			MalformedObjectNameException
	 */
	public ObjectName createJmxObjectName( BaseMBean mbean )
	throws IllegalArgumentException, MalformedObjectNameException;
}
