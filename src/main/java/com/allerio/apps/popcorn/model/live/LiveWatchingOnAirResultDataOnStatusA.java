/*
 * Describes one broadcast in detail: broadcaster identity and images, stream addresses, chat and
 * group settings, timing, counters and flags, as private fields with unchecked getter and setter
 * pairs. Most values are Strings, including broadcastNo, roomNo, broadcasterUserNo and ptime,
 * which LiveWatchingOnAirFromNewsResultData keeps as int. viewerCount is the one long field and
 * recommendHLS the one boolean. Reference fields start null, while viewerCount starts at 0 and
 * recommendHLS at false, so for those two a missing value looks the same as a real zero or false.
 * LiveWatchingOnAirDataOnStatusA holds one instance in its resultData field.
 */
package com.allerio.apps.popcorn.model.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class LiveWatchingOnAirResultDataOnStatusA extends BaseVo {
	
	/**
	 * Pins the stream version identifier for serialized instances. Changing it makes existing
	 * serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3693846514981942350L;
	private String groupType;
	private String chatStatus;
	private String viewerUrl;
	private String appType;
	private String ptime;
	private String viewerNickName;
	private String adultYN;
	private String startDT;
	/**
	 * A long is wider than the int viewerCount in the news result, so narrowing with a cast
	 * silently wraps any value above 2147483647.
	 */
	private long viewerCount;
	private String broadcasterDescription;
	private String secretYN;
	private String broadcastNo;
	/**
	 * type and broadcastType are separate fields that are set independently; neither is derived
	 * from the other here.
	 */
	private String type;
	private String broadcasterNickName;
	private String broadcasterThumbNail;
	private String broadcasterUserNo;
	private String broadcastType;
	private String broadcasterName;
	private String status;
	private String endDT;
	private String roomNo;
	/**
	 * m3u8Url and rtmpUrl are two separate stream addresses. recommendHLS is its own flag, and
	 * nothing here checks that m3u8Url is filled when that flag is true.
	 */
	private String m3u8Url;
	private String accountBadgeUrl;
	/**
	 * Because the accessors are getThumbnail_path and setThumbnail_path, JavaBeans introspection
	 * names this property "thumbnail_path", keeping the underscore, unlike the camelCase names of
	 * the other properties.
	 */
	private String thumbnail_path;
	private String gateID;
	private String rtmpUrl;
	private boolean recommendHLS;
	private String title;
	/**
	 * The getter is getLikeYn, so the bean property is "likeYn" with a lowercase n, whereas
	 * secretYN and adultYN end in an uppercase N.
	 */
	private String likeYn;
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public String getEndDT() {
		return endDT;
	}
	public void setEndDT(String endDT) {
		this.endDT = endDT;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBroadcasterName() {
		return broadcasterName;
	}
	public void setBroadcasterName(String broadcasterName) {
		this.broadcasterName = broadcasterName;
	}
	public String getBroadcastType() {
		return broadcastType;
	}
	public void setBroadcastType(String broadcastType) {
		this.broadcastType = broadcastType;
	}
	public String getBroadcasterUserNo() {
		return broadcasterUserNo;
	}
	public void setBroadcasterUserNo(String broadcasterUserNo) {
		this.broadcasterUserNo = broadcasterUserNo;
	}
	public String getBroadcasterThumbNail() {
		return broadcasterThumbNail;
	}
	public void setBroadcasterThumbNail(String broadcasterThumbNail) {
		this.broadcasterThumbNail = broadcasterThumbNail;
	}
	public String getBroadcasterNickName() {
		return broadcasterNickName;
	}
	public void setBroadcasterNickName(String broadcasterNickName) {
		this.broadcasterNickName = broadcasterNickName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getBroadcastNo() {
		return broadcastNo;
	}
	public void setBroadcastNo(String broadcastNo) {
		this.broadcastNo = broadcastNo;
	}
	public String getSecretYN() {
		return secretYN;
	}
	public void setSecretYN(String secretYN) {
		this.secretYN = secretYN;
	}
	public String getBroadcasterDescription() {
		return broadcasterDescription;
	}
	public void setBroadcasterDescription(String broadcasterDescription) {
		this.broadcasterDescription = broadcasterDescription;
	}
	public long getViewerCount() {
		return viewerCount;
	}
	public void setViewerCount(long viewerCount) {
		this.viewerCount = viewerCount;
	}
	public String getStartDT() {
		return startDT;
	}
	public void setStartDT(String startDT) {
		this.startDT = startDT;
	}
	public String getAdultYN() {
		return adultYN;
	}
	public void setAdultYN(String adultYN) {
		this.adultYN = adultYN;
	}
	public String getViewerNickName() {
		return viewerNickName;
	}
	public void setViewerNickName(String viewerNickName) {
		this.viewerNickName = viewerNickName;
	}
	public String getPtime() {
		return ptime;
	}
	public void setPtime(String ptime) {
		this.ptime = ptime;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getViewerUrl() {
		return viewerUrl;
	}
	public void setViewerUrl(String viewerUrl) {
		this.viewerUrl = viewerUrl;
	}
	public String getChatStatus() {
		return chatStatus;
	}
	public void setChatStatus(String chatStatus) {
		this.chatStatus = chatStatus;
	}
	public String getRoomNo() {
		return roomNo;
	}
	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}
	public String getM3u8Url() {
		return m3u8Url;
	}
	public void setM3u8Url(String m3u8Url) {
		this.m3u8Url = m3u8Url;
	}
	public String getAccountBadgeUrl() {
		return accountBadgeUrl;
	}
	public void setAccountBadgeUrl(String accountBadgeUrl) {
		this.accountBadgeUrl = accountBadgeUrl;
	}
	public String getThumbnail_path() {
		return thumbnail_path;
	}
	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}
	public String getGateID() {
		return gateID;
	}
	public void setGateID(String gateID) {
		this.gateID = gateID;
	}
	public String getRtmpUrl() {
		return rtmpUrl;
	}
	public void setRtmpUrl(String rtmpUrl) {
		this.rtmpUrl = rtmpUrl;
	}
	/**
	 * The boolean getter uses the is prefix, so introspection exposes the property as
	 * "recommendHLS". It returns false until the setter runs.
	 */
	public boolean isRecommendHLS() {
		return recommendHLS;
	}
	public void setRecommendHLS(boolean recommendHLS) {
		this.recommendHLS = recommendHLS;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLikeYn() {
		return likeYn;
	}
	public void setLikeYn(String likeYn) {
		this.likeYn = likeYn;
	}
	

}
