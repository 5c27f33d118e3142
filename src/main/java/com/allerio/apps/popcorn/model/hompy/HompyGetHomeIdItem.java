/*
 * Holds one userTid. It implements Serializable without a declared serialVersionUID, so Java
 * derives the id from the class shape and any member change alters it.
 */
package com.allerio.apps.popcorn.model.hompy;

import java.io.Serializable;

public class HompyGetHomeIdItem implements Serializable {
	private String userTid;

	public String getUserTid() {
		return userTid;
	}

	public void setUserTid(String userTid) {
		this.userTid = userTid;
	}

}
