/*
 * Unchecked exception that carries only a message string.
 */
package com.allerio.apng;

public class APNGException extends RuntimeException {

	private static final long serialVersionUID = 3547004494974390524L;

	public APNGException(String s) {
		super(s);
	}
}
