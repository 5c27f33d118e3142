/*
 * Carries the details of one movie entry as thirty-three String fields, covering identifiers,
 * counters, text, location, flags, URLs and owner data, each with a plain getter and setter.
 * Setters store values exactly as given and getters return them, so no field is parsed, trimmed or
 * validated here. PlayerResultData holds one instance as movieInfo alongside a PlayerMaster.
 */
package com.allerio.apps.popcorn.model.player;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class PlayerMovieInfo extends BaseVo {
	static final long serialVersionUID = -756553250303328319L;
	
	/**
	 * movieseq and movieno are two separate identifiers; nothing ties them together, so set both
	 * when building an instance.
	 */
	private String movieseq;
	private String movieno;
	private String nickname;
	/**
	 * pvcounter, cmtCount, jjang2yaCounter and scrapCount are Strings, so parse them before any
	 * arithmetic and expect null when one was never set.
	 */
	private String pvcounter;
	private String cmtCount;
	private String jjang2yaCounter;
	private String scrapCount;
	private String thumbaPath;
	/**
	 * Kept as a String, and the class has no numeric size field, so this is the only size value it
	 * holds.
	 */
	private String strFileSize;
	private String regDt;
	private String title;
	private String widgetName;
	/**
	 * userno and orguserno are two separate user fields; calling the setter on one never changes
	 * the other.
	 */
	private String userno;
	private String widgetseq;
	private String direction;
	private String description;
	private String widgetcastername;
	private String ispublic;
	private String tag;
	/**
	 * lon and lat are Strings with no parsing or range check, so a value such as "127.0" must be
	 * converted by the caller before any numeric use.
	 */
	private String lon;
	private String lat;
	private String movieType;
	/**
	 * sourcePlayTime and strSourPlayTime are independent fields, and updating one leaves the other
	 * unchanged, so callers that change the play time must set both.
	 */
	private String sourcePlayTime;
	private String strSourPlayTime;
	/**
	 * blockYn, usegeoyn, copyyn, adultyn and ispublic are Strings, so any test on them must be a
	 * string comparison, with null standing for unset.
	 */
	private String blockYn;
	private String usegeoyn;
	private String movieURL;
	private String userThumbnail;
	private String copyyn;
	private String adultyn;
	private String orguserno;
	private String categoryName;
	private String appType;
	
	
	/**
	 * The accessor pairs below are ordered by name, not by declaration, except the userThumbnail
	 * pair at the end.
	 */
	public String getAdultyn() {
		return adultyn;
	}
	public void setAdultyn(String adultyn) {
		this.adultyn = adultyn;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getBlockYn() {
		return blockYn;
	}
	public void setBlockYn(String blockYn) {
		this.blockYn = blockYn;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCmtCount() {
		return cmtCount;
	}
	public void setCmtCount(String cmtCount) {
		this.cmtCount = cmtCount;
	}
	public String getCopyyn() {
		return copyyn;
	}
	public void setCopyyn(String copyyn) {
		this.copyyn = copyyn;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getIspublic() {
		return ispublic;
	}
	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}
	public String getJjang2yaCounter() {
		return jjang2yaCounter;
	}
	public void setJjang2yaCounter(String jjang2yaCounter) {
		this.jjang2yaCounter = jjang2yaCounter;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getMovieType() {
		return movieType;
	}
	public void setMovieType(String movieType) {
		this.movieType = movieType;
	}
	/**
	 * Stored as given, with no URL syntax check here.
	 */
	public String getMovieURL() {
		return movieURL;
	}
	public void setMovieURL(String movieURL) {
		this.movieURL = movieURL;
	}
	public String getMovieno() {
		return movieno;
	}
	public void setMovieno(String movieno) {
		this.movieno = movieno;
	}
	public String getMovieseq() {
		return movieseq;
	}
	public void setMovieseq(String movieseq) {
		this.movieseq = movieseq;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getOrguserno() {
		return orguserno;
	}
	public void setOrguserno(String orguserno) {
		this.orguserno = orguserno;
	}
	public String getPvcounter() {
		return pvcounter;
	}
	public void setPvcounter(String pvcounter) {
		this.pvcounter = pvcounter;
	}
	public String getRegDt() {
		return regDt;
	}
	public void setRegDt(String regDt) {
		this.regDt = regDt;
	}
	public String getScrapCount() {
		return scrapCount;
	}
	public void setScrapCount(String scrapCount) {
		this.scrapCount = scrapCount;
	}
	public String getSourcePlayTime() {
		return sourcePlayTime;
	}
	public void setSourcePlayTime(String sourcePlayTime) {
		this.sourcePlayTime = sourcePlayTime;
	}
	public String getStrFileSize() {
		return strFileSize;
	}
	public void setStrFileSize(String strFileSize) {
		this.strFileSize = strFileSize;
	}
	public String getStrSourPlayTime() {
		return strSourPlayTime;
	}
	public void setStrSourPlayTime(String strSourPlayTime) {
		this.strSourPlayTime = strSourPlayTime;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getThumbaPath() {
		return thumbaPath;
	}
	public void setThumbaPath(String thumbaPath) {
		this.thumbaPath = thumbaPath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUsegeoyn() {
		return usegeoyn;
	}
	public void setUsegeoyn(String usegeoyn) {
		this.usegeoyn = usegeoyn;
	}
	public String getUserno() {
		return userno;
	}
	public void setUserno(String userno) {
		this.userno = userno;
	}
	public String getWidgetName() {
		return widgetName;
	}
	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}
	public String getWidgetcastername() {
		return widgetcastername;
	}
	public void setWidgetcastername(String widgetcastername) {
		this.widgetcastername = widgetcastername;
	}
	public String getWidgetseq() {
		return widgetseq;
	}
	public void setWidgetseq(String widgetseq) {
		this.widgetseq = widgetseq;
	}
	/**
	 * Sits outside the name order of the accessors above, so look for new pairs by name rather
	 * than by position.
	 */
	public String getUserThumbnail() {
		return userThumbnail;
	}
	public void setUserThumbnail(String userThumbnail) {
		this.userThumbnail = userThumbnail;
	}
}
