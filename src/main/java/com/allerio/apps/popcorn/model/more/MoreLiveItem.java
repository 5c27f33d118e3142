/*
 * Describes one live broadcast entry as a serializable bean with plain getters and setters. Boxed
 * fields start as 0 or an empty string. liveType is a primitive int, so it can't be null and reads
 * as 0 until set.
 */
package com.allerio.apps.popcorn.model.more;

import java.io.Serializable;

public class MoreLiveItem implements Serializable{

	/**
	 * Serializable
	 */
	private static final long serialVersionUID = -3883112543223914360L;
	/**
	 * These boxed Integers accept null through their setters, and unboxing null in the caller
	 * throws NullPointerException.
	 */
	private Integer broadcastNo = 0;
	private String title = "";
	private String thumbPath = "";
	private Integer movieSeq = 0;
	private Integer widgetSeq = 0;
	private String dTKey = "";
	private Integer playtime = 0;
	private String nickName = "";
	private Integer viewerCnt = 0;
	/**
	 * regDt is a Long that defaults to 0L, and no conversion or time zone is applied here.
	 */
	private Long regDt = 0L;
	/**
	 * Because the int default is 0, an item whose type is never set is treated as the value-0 kind
	 * named in the trailing comment.
	 */
	private int liveType; // 0: 실시간 라이브, 1: 라이브속보
	
	
	public Integer getBroadcastNo() {
		return broadcastNo;
	}
	public void setBroadcastNo(Integer broadcastNo) {
		this.broadcastNo = broadcastNo;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getThumbPath() {
		return thumbPath;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public Integer getMovieSeq() {
		return movieSeq;
	}
	public void setMovieSeq(Integer movieSeq) {
		this.movieSeq = movieSeq;
	}
	public Integer getWidgetSeq() {
		return widgetSeq;
	}
	public void setWidgetSeq(Integer widgetSeq) {
		this.widgetSeq = widgetSeq;
	}
	public String getdTKey() {
		return dTKey;
	}
	public void setdTKey(String dTKey) {
		this.dTKey = dTKey;
	}
	public Integer getPlaytime() {
		return playtime;
	}
	public void setPlaytime(Integer playtime) {
		this.playtime = playtime;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public Integer getViewerCnt() {
		return viewerCnt;
	}
	public void setViewerCnt(Integer viewerCnt) {
		this.viewerCnt = viewerCnt;
	}
	public Long getRegDt() {
		return regDt;
	}
	public void setRegDt(Long regDt) {
		this.regDt = regDt;
	}
	public int getLiveType() {
		return liveType;
	}
	public void setLiveType(int liveType) {
		this.liveType = liveType;
	}
	
	
}
