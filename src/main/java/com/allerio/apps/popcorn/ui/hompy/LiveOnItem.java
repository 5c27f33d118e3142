/*
 * Carries one entry of the LIVEON list as plain string fields with getters and setters; no value
 * is parsed, checked or converted here.
 */
package com.allerio.apps.popcorn.ui.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * @desc LiveOn result items
 */
public class LiveOnItem extends BaseVo {

	private static final long serialVersionUID = 455309318101726438L;

	private String broadCastNo;
	private String hompyId;
	private String nickName; //닉네임
	/**
	 * Kept as a string like every other field, so callers must parse it before using it as a
	 * number.
	 */
	private String pvCounter;
	private String movieSeq;
	private String thumbPath; //썸네일 경로
	/**
	 * Stored exactly as received; no date format is applied in this class.
	 */
	private String startDt;
	private String title;
	private String rn;
	private String sourcePlayTime;
	private String appType;
	/**
	 * Its accessors follow the field's spelling, as getWidGetSeq and setWidGetSeq.
	 */
	private String widGetSeq;
	
	/**
	 * Each getter returns the stored reference, which is null until the matching setter has been
	 * called.
	 */
	public String getWidGetSeq() {
		return widGetSeq;
	}

	public void setWidGetSeq(String widGetSeq) {
		this.widGetSeq = widGetSeq;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPvCounter() {
		return pvCounter;
	}

	public void setPvCounter(String pvCounter) {
		this.pvCounter = pvCounter;
	}

	public String getHompyId() {
		return hompyId;
	}

	public void setHompyId(String hompyId) {
		this.hompyId = hompyId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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

	public String getMovieSeq() {
		return movieSeq;
	}

	public void setMovieSeq(String movieSeq) {
		this.movieSeq = movieSeq;
	}

	public String getSourcePlayTime() {
		return sourcePlayTime;
	}

	public void setSourcePlayTime(String sourcePlayTime) {
		this.sourcePlayTime = sourcePlayTime;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getBroadCastNo() {
		return broadCastNo;
	}

	public void setBroadCastNo(String broadCastNo) {
		this.broadCastNo = broadCastNo;
	}
}
