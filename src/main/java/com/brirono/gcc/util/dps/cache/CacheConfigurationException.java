package com.brirono.gcc.util.dps.cache;

/**
 * Exception returned on processing configuration file.
 */
public class CacheConfigurationException extends Exception {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
	
	Exception nestedException;
	
	/**
	 * @param message String
	 */
	public CacheConfigurationException(String message) {
		super(message);
	}

	/**
	 * @param message String
	 * @param e Exception
	 */
	public CacheConfigurationException(String message, Exception e) {
		this(message);
		this.nestedException = e;
	}
	
	/**
	 * Return this object to String.
	 * @return String
	 */
	public String toString() {
		return new StringBuffer().append(super.toString()).append(this.nestedException).toString();
	}
}
