package com.ebay.aero.kernel.jmx;

/**
 * Wrapper Exception class for raising MBean persistence related Exceptions.
 *
 */
public class PersistenceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(String message, Exception e) {
		super(message, e);
	}
}
