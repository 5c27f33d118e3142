/*
 * Stores five URL strings, IURL, LURL and HURL plus M3U8 variants of LURL and HURL, each with a
 * plain getter and setter and null until set.
 */
package com.allerio.apps.popcorn.model.search;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class SearchVodUrlInfo extends BaseVo {

	private static final long serialVersionUID = -6269568101547536015L;
	
	/**
	 * The field names are upper case and are used as they stand; accessor names follow them
	 * exactly, for example getLURL_M3U8.
	 */
	private String IURL;
	private String LURL;
	private String LURL_M3U8;
	private String HURL;
	private String HURL_M3U8;
	
	public String getIURL() {
		return IURL;
	}
	public void setIURL(String iURL) {
		IURL = iURL;
	}
	public String getLURL() {
		return LURL;
	}
	public void setLURL(String lURL) {
		LURL = lURL;
	}
	public String getLURL_M3U8() {
		return LURL_M3U8;
	}
	public void setLURL_M3U8(String lURLM3U8) {
		LURL_M3U8 = lURLM3U8;
	}
	public String getHURL() {
		return HURL;
	}
	public void setHURL(String hURL) {
		HURL = hURL;
	}
	public String getHURL_M3U8() {
		return HURL_M3U8;
	}
	public void setHURL_M3U8(String hURLM3U8) {
		HURL_M3U8 = hURLM3U8;
	}
}
