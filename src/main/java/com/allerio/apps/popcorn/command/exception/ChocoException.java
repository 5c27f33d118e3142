/*
 * Checked exception that carries only a message string, handed to Exception.
 */
package com.allerio.apps.popcorn.command.exception;

/**
 * Default oops 
 *
 */
public class ChocoException extends Exception {
	private static final long serialVersionUID = 149264478047472449L;

	public ChocoException(String message) {
		super(message);
	}
}
