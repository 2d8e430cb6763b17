package com.ebay.aero.kernel.jmx;

public interface CounterMBean {

	int getCount();

	void setCount(int count);

	// byte is a type that neither the persistence file nor the config service handles
	byte getLevel();

	void setLevel(byte level);

	/**
	 * There is no setter, so Owner is a read-only attribute.
	 */
	String getOwner();
}
