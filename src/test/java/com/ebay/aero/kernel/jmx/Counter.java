/*
 * MBean for the JMX tests: Count is a settable int, Level a byte that neither persistence nor the
 * config service handles, and Owner is read-only.
 */
package com.ebay.aero.kernel.jmx;

public class Counter extends BaseMBean implements CounterMBean {

	private int count;
	private byte level;

	public Counter(String name) {
		super("Counter", "Test", name);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public byte getLevel() {
		return level;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public String getOwner() {
		return "test";
	}
}
