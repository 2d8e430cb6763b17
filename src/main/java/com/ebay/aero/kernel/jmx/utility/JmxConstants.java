/*
 * Type-name strings compared against MBeanAttributeInfo.getType() when reading persisted values,
 * with each primitive paired with its wrapper class name so that either form of an attribute
 * matches.
 */
package com.ebay.aero.kernel.jmx.utility;

/**
 * Constants file for JMX
 */
public class JmxConstants {

	/*
	 * Datatype constants
	 */
	public static final String TYPE_LONG = "long";
	/**
	 * Wrapper names are fully qualified class names, while primitive names are bare keywords.
	 */
	public static final String TYPE_LONG_WRAPPER = "java.lang.Long";
	public static final String TYPE_INT = "int";
	public static final String TYPE_INT_WRAPPER = "java.lang.Integer";
	public static final String TYPE_FLOAT = "float";
	public static final String TYPE_FLOAT_WRAPPER = "java.lang.Float";
	public static final String TYPE_BOOLEAN = "boolean";
	public static final String TYPE_BOOLEAN_WRAPPER = "java.lang.Boolean";
	public static final String TYPE_SHORT = "short";
	public static final String TYPE_SHORT_WRAPPER = "java.lang.Short";
	public static final String TYPE_DOUBLE = "double";
	public static final String TYPE_DOUBLE_WRAPPER = "java.lang.Double";
	public static final String TYPE_CHAR = "char";
	public static final String TYPE_CHAR_WRAPPER = "java.lang.Character";
	/**
	 * String has no primitive counterpart, so it is the only type without a paired constant.
	 */
	public static final String TYPE_STRING = "java.lang.String";
}
