/*
 * Checked exception with no constructor of its own and no fields beyond serialVersionUID.
 */
package com.allerio.apps.popcorn.command.exception;

/**
 * 403 Forbidden error
 *
 */
public class ChocoForbiddenException extends Exception {
	private static final long serialVersionUID = 4251792343050159654L;
}
