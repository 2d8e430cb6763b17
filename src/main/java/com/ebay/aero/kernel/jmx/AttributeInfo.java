/*
 * Carries one attribute's name, type and value from a changed configuration property to the MBean
 * server call in BaseMBean that sets that attribute.
 */
package com.ebay.aero.kernel.jmx;

/**
 * Name, type and value of an MBean attribute.
 */
public class AttributeInfo {

	private String attributeName;
	private String attributeType;
	/**
	 * Held as Object so that a value of any attribute type fits; BaseMBean passes it unchanged
	 * into a javax.management.Attribute.
	 */
	private Object attributeValue;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public void setAttributeType(String attributeType) {
		this.attributeType = attributeType;
	}

	public Object getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(Object attributeValue) {
		this.attributeValue = attributeValue;
	}
}
