/*
 * Holds twenty-five values as Java-serializable fields with getters and setters; all are Strings
 * except the boolean isSnsAutoPosting. The copy constructor clones another instance field by
 * field, with two exceptions. isSnsAutoPosting is left at false, and targetAUTH is set to "0". A
 * copy therefore matches its source except for those two fields.
 */
package com.allerio.apps.popcorn.model.live;

import java.io.Serializable;

public class LiveAddInfoData implements Serializable{
	
	/**
	 * Fixed serialization id; changing it makes instances serialized earlier fail to load.
	 */
	private static final long serialVersionUID = 5283150505061439680L;
	private String alt;
	private String broadcasterAppType;
	private String broadcasterDeviceKey;
	/**
	 * BroadCastId starts with a capital letter, unlike every other field.
	 */
	private String BroadCastId;
	private String broadcastType;
	private String channelYN;
	private String groupNo;
	private String groupType;
	private String guest;
	private String invite;
	/**
	 * isIgnore, guest and invite are Strings, not booleans, so callers must agree on their text
	 * values; nothing here checks them.
	 */
	private String isIgnore;
	private String lat;
	private String lon;
	private String passwd;
	private String roomName;
	private String roomNo;
	private String secretYN;
	private String tag;
	private String title;
	private String userNo;
	private String widgetSeqs;
	/**
	 * This is the only non-String field. It defaults to false, and its accessors are
	 * isSnsAutoPosting and setSnsAutoPosting rather than a get prefix.
	 */
	private boolean isSnsAutoPosting = false;
	private String widgetName;
	private String auth_ilchon;
	/**
	 * targetAUTH is read and written through getAuthTarget and setAuthTarget, whose names differ
	 * from the field's. The copy constructor sets it but never copies it from the source.
	 */
	private String targetAUTH;
	/**
	 * 빈 생성자.
	 */
	public LiveAddInfoData(){
		
	}
	/**
	 * 복사생성자.
	 * @param liveAddInfo 복사생성자 생성을 위한 객체.
	 */
	public LiveAddInfoData(LiveAddInfoData liveAddInfo){	
		// With a null source every field keeps its default. The Strings stay null,
		// isSnsAutoPosting is false, and targetAUTH stays null rather than "0", because the reset
		// happens only inside this branch.
		if(liveAddInfo!=null){
			// Values are copied through the source's getters, which return the stored references.
			// The copy and its source share each String, and since Strings are immutable neither
			// can change the other through them.
			this.alt = liveAddInfo.getAlt();
			this.broadcasterAppType = liveAddInfo.getBroadcasterAppType();
			this.broadcasterDeviceKey = liveAddInfo.getBroadcasterDeviceKey();
			this.BroadCastId = liveAddInfo.getBroadCastId();
			this.broadcastType = liveAddInfo.getBroadcastType();
			this.channelYN = liveAddInfo.getChannelYN();
			this.groupNo = liveAddInfo.getGroupNo();
			this.groupType = liveAddInfo.getGroupType();
			this.guest = liveAddInfo.getGuest();
			this.invite = liveAddInfo.getInvite();
			this.isIgnore = liveAddInfo.getIsIgnore();
			this.lat = liveAddInfo.getLat();
			this.lon = liveAddInfo.getLon();
			this.passwd = liveAddInfo.getPasswd();
			this.roomName = liveAddInfo.getRoomName();
			this.roomNo = liveAddInfo.getRoomNo();
			this.secretYN = liveAddInfo.getSecretYN();
			this.tag = liveAddInfo.getTag();
			this.title = liveAddInfo.getTitle();
			this.userNo = liveAddInfo.getUserNo();
			this.widgetSeqs = liveAddInfo.getWidgetSeqs();
			this.widgetName = liveAddInfo.getWidgetName();
			// isSnsAutoPosting is not in this list, so a copy of a source with it set to true
			// still starts at false.
			this.auth_ilchon = liveAddInfo.getAuth_ilchon();
			// targetAUTH is always reset here rather than copied. Integer.toString(0) yields "0",
			// so a copy of a source whose targetAUTH was "3" returns "0" from getAuthTarget.
			this.targetAUTH  = Integer.toString(0);
		}
	}
	public String getGroupType() {
		return groupType;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getInvite() {
		return invite;
	}
	public void setInvite(String invite) {
		this.invite = invite;
	}
	public String getGuest() {
		return guest;
	}
	public void setGuest(String guest) {
		this.guest = guest;
	}
	public String getBroadcasterAppType() {
		return broadcasterAppType;
	}
	public void setBroadcasterAppType(String broadcasterAppType) {
		this.broadcasterAppType = broadcasterAppType;
	}
	public String getBroadcasterDeviceKey() {
		return broadcasterDeviceKey;
	}
	public void setBroadcasterDeviceKey(String broadcasterDeviceKey) {
		this.broadcasterDeviceKey = broadcasterDeviceKey;
	}
	public String getBroadcastType() {
		return broadcastType;
	}
	public void setBroadcastType(String broadcastType) {
		this.broadcastType = broadcastType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getSecretYN() {
		return secretYN;
	}
	public void setSecretYN(String secretYN) {
		this.secretYN = secretYN;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	public String getRoomNo() {
		return roomNo;
	}
	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}
	public String getChannelYN() {
		return channelYN;
	}
	public void setChannelYN(String channelYN) {
		this.channelYN = channelYN;
	}
	public String getWidgetSeqs() {
		return widgetSeqs;
	}
	public void setWidgetSeqs(String widgetSeqs) {
		this.widgetSeqs = widgetSeqs;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getAlt() {
		return alt;
	}
	public void setAlt(String alt) {
		this.alt = alt;
	}
	
	public String getBroadCastId() {
		return BroadCastId;
	}
	/**
	 * Assigns the capitalised field directly. Leaving out this. works only because the parameter
	 * name differs from the field name in case.
	 */
	public void setBroadCastId(String broadCastId) {
		BroadCastId = broadCastId;
	}
	public String getIsIgnore() {
		return isIgnore;
	}
	public void setIsIgnore(String isIgnore) {
		this.isIgnore = isIgnore;
	}
	public String getGroupNo() {
		return groupNo;
	}
	public void setGroupNo(String groupNo) {
		this.groupNo = groupNo;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public boolean isSnsAutoPosting() {
		return isSnsAutoPosting;
	}
	/**
	 * The parameter has the same name as the field, so this. is required; without it the
	 * assignment would change only the parameter.
	 */
	public void setSnsAutoPosting(boolean isSnsAutoPosting) {
		this.isSnsAutoPosting = isSnsAutoPosting;
	}
	/**
	 * 위젯 명 가져오기 메서드. 
	 * @return 위젯 명.
	 */
	public String getWidgetName() {
		return widgetName;
	}
	/**
	 * 위젯 명 설정 메서드.
	 * @param widgetName 사용자가 사용할 위젯 명 설정.
	 */
	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}
	/**
	 * 일촌 권한 가져오기.
	 * @return  일촌 권한.
	 */
	public String getAuth_ilchon() {
		return auth_ilchon;
	}
	/**
	 * 일촌 권한 설정.
	 * @param auth_ilchon 일촌 권한.
	 */
	public void setAuth_ilchon(String auth_ilchon) {
		this.auth_ilchon = auth_ilchon;
	}
	/**
	 * 타겟 AUTH 가져오기 
	 */
	public String getAuthTarget() {
		return targetAUTH;
	}
	/**
	 * 타겟 AUTH 설정.
	 */
	public void setAuthTarget(String authTarget) {
		this.targetAUTH = authTarget;
	}

	
}
