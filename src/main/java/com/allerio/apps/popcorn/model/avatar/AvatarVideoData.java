/*
 * Holds three Strings, LURL, HURL and TITLE, with the fields declared after the accessors. Unlike
 * most of these models, it does not extend BaseVo and declares no serialVersionUID.
 */
package com.allerio.apps.popcorn.model.avatar;

public class AvatarVideoData {
	private String LURL;

	public String getLURL() {
		return LURL;
	}

	/**
	 * The parameter spelling lURL differs from the field LURL, so the assignment reaches the field
	 * without needing this.
	 */
	public void setLURL(String lURL) {
		LURL = lURL;
	}

	public String getHURL() {
		return HURL;
	}

	public void setHURL(String hURL) {
		HURL = hURL;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	private String HURL;
	private String TITLE;
	
}
