/*
 * Combines one PlayerMovieInfo and one PlayerMaster with four String fields, ShortUrl, Completed,
 * ExistGeoTag and IsAdultCert. PlayerContents wraps an instance of it.
 */
package com.allerio.apps.popcorn.model.player;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class PlayerResultData extends BaseVo {
	static final long serialVersionUID = 2489501135763971794L;

	private PlayerMovieInfo movieInfo;
	private PlayerMaster master;
	/**
	 * These four fields start with a capital letter while their accessors use the usual
	 * getShortUrl/setShortUrl form. Tools that read accessors see lowercase-first property names
	 * such as shortUrl, but anything reading the fields directly sees the capitalized names.
	 */
	private String ShortUrl;
	
	private String Completed;
	private String ExistGeoTag;
	private String IsAdultCert;
	
	
	
	public String getIsAdultCert() {
		return IsAdultCert;
	}

	/**
	 * No this. prefix is needed because the lowercase-first parameter does not shadow the
	 * capitalized field.
	 */
	public void setIsAdultCert(String isAdultCert) {
		IsAdultCert = isAdultCert;
	}

	public String getExistGeoTag() {
		return ExistGeoTag;
	}

	public void setExistGeoTag(String existGeoTag) {
		ExistGeoTag = existGeoTag;
	}

	public String getCompleted() {
		return Completed;
	}

	public void setCompleted(String completed) {
		Completed = completed;
	}

	public String getShortUrl() {
		return ShortUrl;
	}

	public void setShortUrl(String shortUrl) {
		ShortUrl = shortUrl;
	}

	public PlayerMovieInfo getMovieInfo() {
		return movieInfo;
	}

	public void setMovieInfo(PlayerMovieInfo movieInfo) {
		this.movieInfo = movieInfo;
	}

	public PlayerMaster getMaster() {
		return master;
	}

	public void setMaster(PlayerMaster master) {
		this.master = master;
	}
}
