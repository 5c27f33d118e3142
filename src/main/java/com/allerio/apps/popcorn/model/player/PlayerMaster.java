/*
 * Holds userNo, nickName, lastDt, lastBroadCastNo and three totals, all as Strings stored and
 * returned through accessors without checks. PlayerResultData holds one of these as its master,
 * next to a PlayerMovieInfo.
 */
package com.allerio.apps.popcorn.model.player;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class PlayerMaster extends BaseVo {
	static final long serialVersionUID = 4278714747180070542L;

	private String userNo;
	private String nickName;
	/**
	 * No date format is enforced on lastDt; it is whatever text the caller set.
	 */
	private String lastDt;
	private String lastBroadCastNo;
	/**
	 * The totals are Strings, not numbers, so sums or comparisons need parsing first, and an unset
	 * total reads null rather than 0.
	 */
	private String totalPvCounter;
	private String totalCount;
	private String totalTime;
	
	public String getLastBroadCastNo() {
		return lastBroadCastNo;
	}
	public void setLastBroadCastNo(String lastBroadCastNo) {
		this.lastBroadCastNo = lastBroadCastNo;
	}
	public String getLastDt() {
		return lastDt;
	}
	public void setLastDt(String lastDt) {
		this.lastDt = lastDt;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public String getTotalPvCounter() {
		return totalPvCounter;
	}
	public void setTotalPvCounter(String totalPvCounter) {
		this.totalPvCounter = totalPvCounter;
	}
	public String getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
}
