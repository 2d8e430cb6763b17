/*
 * Unchecked exception for a vetoed operation, so callers need not declare or catch it.
 */
package com.ebay.aero.kernel.jmx;

/**
 * Runtime exception signalling a vetoed operation.
 *
 */
public class VetoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public VetoException(String message) {
		super(message);
	}

	public VetoException(String message, Exception e) {
		super(message, e);
	}
}
