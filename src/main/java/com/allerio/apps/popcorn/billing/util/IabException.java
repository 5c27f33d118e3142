/*
 * Checked exception that carries an IabResult; every constructor ends in the (IabResult,
 * Exception) one, so the exception message always equals the result's message.
 */
package com.allerio.apps.popcorn.billing.util;

/**
 * Exception carrying an IabResult
 */
public class IabException extends Exception {
	/** contained IabResult */
	IabResult result;

	public IabException(IabResult r) {
		this(r,null);
	}
	
	public IabException(int response, String message){
		this(new IabResult(response, message));
	}

	public IabException(IabResult r, Exception cause) {
		// r must not be null, because its message is read here.
		super(r.getMessage(),cause);
		result = r;
	}
	
	public IabException(int response, String message, Exception cause){
		this(new IabResult(response, message),cause);
	}

	
	/** return IabResult */
	public IabResult getResult() {
		return result;
	}
}
