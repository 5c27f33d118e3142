/*
 * Holds one movie list entry as a flat set of properties with plain getters and setters and a
 * toString for logging. All fields are Strings except regDt, a primitive long, so it reads 0 when
 * never set rather than null as the Long in MovItemType1 does. Several accessor names differ from
 * a simple capitalised field name, which changes the bean property names that bindings see.
 */
package com.allerio.apps.popcorn.model.mov;

public class MovieMovieListItem{

	/**
	 * rowEnd and rowStrart are declared before the rest but have their accessors further down. The
	 * getter and setter keep the name rowStrart as it stands, so the property is rowStrart.
	 */
	private String rowEnd;
	private String rowStrart;
	
	private String sourcePlaytime;
	private String rn;
	private String thumbPath;
	private String widgetSeq;
	/**
	 * Paths for the different sizes are separate fields, and only the 1280x720 size has a matching
	 * status field here. No accessor ties a path to its status.
	 */
	private String path640x480;
	private String user_thumbNail;
	private String path400x300;
	private String m3u8;
	private String title;
	private String path1280x720;
	private String movieSeq;
	private String nickName;
	private String userNo;
	private String startDt;
	private String broadCastNo;
	private String vodStatus;
	private String status1280x720;
	/**
	 * Primitive long, so a value never set becomes 0 and no null check is needed when reading it.
	 */
	private long regDt;
	private String appType;
	private String viewCount;
	private String auth;
	private String uploadType;
	
	public String getSourcePlaytime() {
		return sourcePlaytime;
	}

	public void setSourcePlaytime(String sourcePlaytime) {
		this.sourcePlaytime = sourcePlaytime;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}
	
	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getWidgetSeq() {
		return widgetSeq;
	}

	public void setWidgetSeq(String widgetSeq) {
		this.widgetSeq = widgetSeq;
	}
	
	public String getPath640x480() {
		return path640x480;
	}

	public void setPath640x480(String path640x480) {
		this.path640x480 = path640x480;
	}

	/**
	 * The underscore survives into getUser_thumbNail, so the bean property is user_thumbNail.
	 */
	public String getUser_thumbNail() {
		return user_thumbNail;
	}

	public void setUser_thumbNail(String user_thumbNail) {
		this.user_thumbNail = user_thumbNail;
	}

	public String getPath400x300() {
		return path400x300;
	}

	public void setPath400x300(String path400x300) {
		this.path400x300 = path400x300;
	}

	public String getM3u8() {
		return m3u8;
	}

	public void setM3u8(String m3u8) {
		this.m3u8 = m3u8;
	}

	public String getRowEnd() {
		return rowEnd;
	}

	public void setRowEnd(String rowEnd) {
		this.rowEnd = rowEnd;
	}

	public String getRowStrart() {
		return rowStrart;
	}

	public void setRowStrart(String rowStrart) {
		this.rowStrart = rowStrart;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath1280x720() {
		return path1280x720;
	}

	public void setPath1280x720(String path1280x720) {
		this.path1280x720 = path1280x720;
	}

	public String getMovieSeq() {
		return movieSeq;
	}

	public void setMovieSeq(String movieSeq) {
		this.movieSeq = movieSeq;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getStartDt() {
		return startDt;
	}

	public void setStartDt(String startDt) {
		this.startDt = startDt;
	}

	public String getBroadCastNo() {
		return broadCastNo;
	}

	public void setBroadCastNo(String broadCastNo) {
		this.broadCastNo = broadCastNo;
	}

	public String getVodStatus() {
		return vodStatus;
	}

	public void setVodStatus(String vodStatus) {
		this.vodStatus = vodStatus;
	}

	public String getStatus1280x720() {
		return status1280x720;
	}

	public void setStatus1280x720(String status1280x720) {
		this.status1280x720 = status1280x720;
	}

	public long getRegDt() {
		return regDt;
	}

	public void setRegDt(long regDt) {
		this.regDt = regDt;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	/**
	 * The getter and setter are spelled getAUTH and setAUTH, so under the JavaBeans rule the
	 * property is named AUTH even though the field is auth.
	 */
	public String getAUTH() {
		return auth;
	}

	public void setAUTH(String auth) {
		this.auth = auth;
	}

	public String getUploadType() {
		return uploadType;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

	/**
	 * Prints every field except auth and uploadType, so those two never show in logs built from
	 * this. regDt prints as a number, 0 when unset, and any null String prints as null. The label
	 * reads ClassPojo, not the class name.
	 */
	@Override
	public String toString() {
		return "ClassPojo [sourcePlaytime = " + sourcePlaytime + ", rn = "
				+ rn + ", thumbPath = " + thumbPath + ", widgetSeq = "
				+ widgetSeq + ", path640x480 = " + path640x480
				+ ", user_thumbNail = " + user_thumbNail + ", path400x300 = "
				+ path400x300 + ", m3u8 = " + m3u8 + ", rowEnd = " + rowEnd
				+ ", rowStrart = " + rowStrart + ", title = " + title
				+ ", path1280x720 = " + path1280x720 + ", movieSeq = "
				+ movieSeq + ", nickName = " + nickName + ", userNo = "
				+ userNo + ", startDt = " + startDt + ", broadCastNo = "
				+ broadCastNo + ", vodStatus = " + vodStatus
				+ ", status1280x720 = " + status1280x720 + ", regDt = "
				+ regDt + ", appType = " + appType + ", viewCount = "
				+ viewCount + "]";
	}
	
}
