/*
 * Carries the details of one broadcast: stream addresses, broadcaster and viewer names, timing,
 * status and counters, each behind an unchecked getter and setter. The identifiers, viewerCount
 * and ptime are primitive int fields, so an unset value reads as 0 and cannot be told apart from a
 * real zero. The same broadcast, user and room numbers and ptime are Strings in
 * LiveWatchingOnAirResultDataOnStatusA, so copying between the two needs Integer.parseInt one way
 * and String.valueOf the other. Start and end times are plain Strings and are not parsed here.
 */
package com.allerio.apps.popcorn.model.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class LiveWatchingOnAirFromNewsResultData extends BaseVo {

	private String chatStatus;
	private String groupType;
	/**
	 * As int fields, broadcasterUserNo, roomNo and broadcastNo can hold at most 2147483647; a
	 * larger number cannot be stored in them.
	 */
	private int broadcasterUserNo;
	private int roomNo;
	/**
	 * rtmpUrl, viewerUrl and m3u8Url are independent strings; nothing here checks that they are
	 * well formed or consistent with one another.
	 */
	private String rtmpUrl;
	private String secretYN;
	private int broadcastNo;
	private String endDT;
	/**
	 * viewerCount is an int here, a long in LiveWatchingOnAirResultDataOnStatusA and a String in
	 * LiveWatchingOnAirResultDataOnStatusD, so code that merges them must convert explicitly.
	 */
	private int viewerCount;
	private String adultYN;
	private String viewerUrl;
	private String broadcastType;
	private String broadcasterName;
	private String viewerNickName;
	private String broadcasterThumbNail;
	private String appType;
	private String broadcasterDescription;
	private String gateID;
	private String startDT;
	private int ptime;
	/**
	 * status is free text; no enumeration limits which values it can hold.
	 */
	private String status;
	private String m3u8Url;
	
	
	
	public String getChatStatus() {
		return chatStatus;
	}
	public void setChatStatus(String chatStatus) {
		this.chatStatus = chatStatus;
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public int getBroadcasterUserNo() {
		return broadcasterUserNo;
	}
	public void setBroadcasterUserNo(int broadcasterUserNo) {
		this.broadcasterUserNo = broadcasterUserNo;
	}
	public int getRoomNo() {
		return roomNo;
	}
	public void setRoomNo(int roomNo) {
		this.roomNo = roomNo;
	}
	public String getRtmpUrl() {
		return rtmpUrl;
	}
	public void setRtmpUrl(String rtmpUrl) {
		this.rtmpUrl = rtmpUrl;
	}
	public String getSecretYN() {
		return secretYN;
	}
	public void setSecretYN(String secretYN) {
		this.secretYN = secretYN;
	}
	public int getBroadcastNo() {
		return broadcastNo;
	}
	public void setBroadcastNo(int broadcastNo) {
		this.broadcastNo = broadcastNo;
	}
	public String getEndDT() {
		return endDT;
	}
	public void setEndDT(String endDT) {
		this.endDT = endDT;
	}
	public int getViewerCount() {
		return viewerCount;
	}
	public void setViewerCount(int viewerCount) {
		this.viewerCount = viewerCount;
	}
	public String getAdultYN() {
		return adultYN;
	}
	public void setAdultYN(String adultYN) {
		this.adultYN = adultYN;
	}
	public String getViewerUrl() {
		return viewerUrl;
	}
	public void setViewerUrl(String viewerUrl) {
		this.viewerUrl = viewerUrl;
	}
	public String getBroadcastType() {
		return broadcastType;
	}
	public void setBroadcastType(String broadcastType) {
		this.broadcastType = broadcastType;
	}
	public String getBroadcasterName() {
		return broadcasterName;
	}
	public void setBroadcasterName(String broadcasterName) {
		this.broadcasterName = broadcasterName;
	}
	public String getViewerNickName() {
		return viewerNickName;
	}
	public void setViewerNickName(String viewerNickName) {
		this.viewerNickName = viewerNickName;
	}
	public String getBroadcasterThumbNail() {
		return broadcasterThumbNail;
	}
	public void setBroadcasterThumbNail(String broadcasterThumbNail) {
		this.broadcasterThumbNail = broadcasterThumbNail;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getBroadcasterDescription() {
		return broadcasterDescription;
	}
	public void setBroadcasterDescription(String broadcasterDescription) {
		this.broadcasterDescription = broadcasterDescription;
	}
	public String getGateID() {
		return gateID;
	}
	public void setGateID(String gateID) {
		this.gateID = gateID;
	}
	public String getStartDT() {
		return startDT;
	}
	public void setStartDT(String startDT) {
		this.startDT = startDT;
	}
	public int getPtime() {
		return ptime;
	}
	public void setPtime(int ptime) {
		this.ptime = ptime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getM3u8Url() {
		return m3u8Url;
	}
	public void setM3u8Url(String m3u8Url) {
		this.m3u8Url = m3u8Url;
	}
}
