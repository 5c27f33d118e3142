/*
 * Holds one integer method value for a forced logout, which is 0 until set.
 */
package com.allerio.apps.popcorn.model.scheme;

public class scheme_force_logout {

	int method;

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}
}
