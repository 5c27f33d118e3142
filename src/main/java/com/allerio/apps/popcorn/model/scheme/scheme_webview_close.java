/*
 * Holds one integer method value for closing a web view, which is 0 until set.
 */
package com.allerio.apps.popcorn.model.scheme;

public class scheme_webview_close {

	int method;

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}
}
