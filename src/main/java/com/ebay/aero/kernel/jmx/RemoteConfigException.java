package com.ebay.aero.kernel.jmx;

/**
 * Wrapper Exception class for raising Service Config related Exceptions.
 *
 */
public class RemoteConfigException extends RuntimeException {

	/**
	 * Unchecked, so callers of getDefaultValues are not forced to handle it.
	 */
	private static final long serialVersionUID = 1L;

	public RemoteConfigException(String message) {
		super(message);
	}

	public RemoteConfigException(String message, Exception e) {
		super(message, e);
	}
}
