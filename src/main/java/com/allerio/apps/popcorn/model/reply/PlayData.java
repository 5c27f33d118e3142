package com.allerio.apps.popcorn.model.reply;

import java.io.Serializable;

/**
 * Serializable set of media locations. Each may be null when the server leaves it out, so callers
 * choose a fallback among HURL, LURL and the M3U8 variants themselves.
 */
public class PlayData implements Serializable{
	private String HURL;
	private String LURL;
	private String IURL;
	private String LURL_M3U8;
	private String HURL_M3U8;
	private String animatedImg;
	private String thumbOriImage2d;
	private String soundPath;
	
	public String getSoundPath() {
		return soundPath;
	}

	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}


	public String getThumbOriImage2d() {
		return thumbOriImage2d;
	}

	public void setThumbOriImage2d(String thumbOriImage2d) {
		this.thumbOriImage2d = thumbOriImage2d;
	}

	public String getAnimatedImg() {
		return animatedImg;
	}
	public void setAnimatedImg(String animatedImg) {
		this.animatedImg = animatedImg;
	}

	/**
	 * @return the lURL
	 */
	public String getLURL() {
		return LURL;
	}
	/**
	 * @param lURL the lURL to set
	 */
	public void setLURL(String lURL) {
		// Direct field writes keep the upper-case field names that the getters mirror.
		LURL = lURL;
	}
	/**
	 * @return the hURL
	 */
	public String getHURL() {
		return HURL;
	}
	/**
	 * @param hURL the hURL to set
	 */
	public void setHURL(String hURL) {
		HURL = hURL;
	}
	/**
	 * @return the iURL
	 */
	public String getIURL() {
		return IURL;
	}
	/**
	 * @param iURL the iURL to set
	 */
	public void setIURL(String iURL) {
		IURL = iURL;
	}
	
	/**
	 * @return the lURL M3U8
	 */
	public String getLURL_M3U8() {
		return LURL_M3U8;
	}
	
	/**
	 * @param lURLM3U8 the lURL M3U8 to set
	 */
	public void setLURL_M3U8(String lURLM3U8) {
		LURL_M3U8 = lURLM3U8;
	}
	
	/**
	 * @return the hURL M3U8
	 */
	public String getHURL_M3U8() {
		return HURL_M3U8;
	}
	
	/**
	 * @param hURLM3U8 the hURL M3U8 to set
	 */
	public void setHURL_M3U8(String hURLM3U8) {
		HURL_M3U8 = hURLM3U8;
	}

}
