/*
 * Pairs a TYPE String with one AvatarVideoData in DATA, and the fields are declared below their
 * accessors.
 */
package com.allerio.apps.popcorn.model.avatar;

public class AvatarVideoResultData {
	public AvatarVideoData getDATA() {
		return DATA;
	}

	public void setDATA(AvatarVideoData dATA) {
		DATA = dATA;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	/**
	 * Null until setDATA is called.
	 */
	private AvatarVideoData DATA;
	
	private String TYPE;
}
