/*
 * Carries one movie entry as a flat set of properties, each read and written only through its own
 * getter and setter pair, which store and return the value as given with no checks, conversion or
 * defaulting.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

//따로 BaseModel을 상속받지 않습니다.
public class MovItemType1 extends BaseVo {

	/**
	 * Java serialization compares this constant when reading an instance back, so changing it
	 * makes previously serialized copies of this class unreadable.
	 */
	private static final long serialVersionUID = 8411448403351298920L;
	private String userNo;
	private String movieSeq;
	private String broadCastNo;
	private String title;
	private String nickName;
	/**
	 * Kept as a String, so callers that sort or sum counts must parse it first.
	 */
	private String viewCount;
	private String appType;
	private String thumbPath;
	private String startDt;
	/**
	 * Unlike the String fields, regDt and sourcePlaytime are boxed numbers, so they stay null
	 * until set, and unboxing them into long or int before a null check throws
	 * NullPointerException.
	 */
	private Long regDt;
	private Integer sourcePlaytime;
	private String vodStatus;
	
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getMovieSeq() {
		return movieSeq;
	}
	public void setMovieSeq(String movieSeq) {
		this.movieSeq = movieSeq;
	}
	public String getBroadCastNo() {
		return broadCastNo;
	}
	public void setBroadCastNo(String broadCastNo) {
		this.broadCastNo = broadCastNo;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getViewCount() {
		return viewCount;
	}
	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getThumbPath() {
		return thumbPath;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public String getStartDt() {
		return startDt;
	}
	public void setStartDt(String startDt) {
		this.startDt = startDt;
	}
	public Long getRegDt() {
		return regDt;
	}
	public void setRegDt(Long regDt) {
		this.regDt = regDt;
	}
	public Integer getSourcePlaytime() {
		return sourcePlaytime;
	}
	public void setSourcePlaytime(Integer sourcePlaytime) {
		this.sourcePlaytime = sourcePlaytime;
	}
	public String getVodStatus() {
		return vodStatus;
	}
	public void setVodStatus(String vodStatus) {
		this.vodStatus = vodStatus;
	}

}
