/*
 * Holds one live broadcast's settings as a mutable bean: twenty-three private String fields, each
 * read and written through a plain getter and setter with no checks, conversion or defaults. Every
 * field starts null, stays null until its setter runs, and setters accept null. Numeric-looking
 * values such as lat, lon, alt, the port, and the room and broadcast numbers are kept as text, so
 * callers must parse them. It extends no base class.
 */
package com.allerio.apps.popcorn.model.live;

public class LiveResultData {

	/**
	 * lon, lat and alt are separate Strings; nothing here checks that they are numeric or that
	 * they are set together.
	 */
	private String lon;
	private String chatStatus;
	/**
	 * channelYN, recYN, secretYN and adultYN are text rather than booleans, so a test must compare
	 * strings and must also handle null for an unset flag.
	 */
	private String channelYN;
	private String tag;
	private String broadcastType;
	private String recYN;
	private String roomNo;
	/**
	 * widgetSeqs is one String, not a collection; if it carries several values, splitting them is
	 * left to the caller.
	 */
	private String widgetSeqs;
	private String broadcasterUserNo;

	private String broadcastID;
	private String broadcastNo;
	/**
	 * The port is text, so Integer.parseInt is needed to use it as a number, and that call throws
	 * NumberFormatException on null or non-digit input.
	 */
	private String broadcastPort;
	private String title;
	private String secretYN;
	/**
	 * The password is stored exactly as given, and getPasswd returns the same reference.
	 */
	private String passwd;
	private String broadcasterDeviceKey;
	private String alt;
	private String adultYN;
	private String lat;
	private String broadcasterAppType;
	private String broadcastDomain;
	private String groupType;
	/**
	 * ptime is a String here, while LiveWatchingOnAirFromNewsResultData keeps ptime as an int, so
	 * moving it between the two needs a parse or String.valueOf.
	 */
	private String ptime;

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getChatStatus() {
		return chatStatus;
	}

	public void setChatStatus(String chatStatus) {
		this.chatStatus = chatStatus;
	}

	public String getChannelYN() {
		return channelYN;
	}

	public void setChannelYN(String channelYN) {
		this.channelYN = channelYN;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getBroadcastType() {
		return broadcastType;
	}

	public void setBroadcastType(String broadcastType) {
		this.broadcastType = broadcastType;
	}

	public String getRecYN() {
		return recYN;
	}

	public void setRecYN(String recYN) {
		this.recYN = recYN;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public String getWidgetSeqs() {
		return widgetSeqs;
	}

	public void setWidgetSeqs(String widgetSeqs) {
		this.widgetSeqs = widgetSeqs;
	}

	public String getBroadcasterUserNo() {
		return broadcasterUserNo;
	}

	public void setBroadcasterUserNo(String broadcasterUserNo) {
		this.broadcasterUserNo = broadcasterUserNo;
	}

	public String getBroadcastID() {
		return broadcastID;
	}

	public void setBroadcastID(String broadcastID) {
		this.broadcastID = broadcastID;
	}

	public String getBroadcastNo() {
		return broadcastNo;
	}

	public void setBroadcastNo(String broadcastNo) {
		this.broadcastNo = broadcastNo;
	}

	public String getBroadcastPort() {
		return broadcastPort;
	}

	public void setBroadcastPort(String broadcastPort) {
		this.broadcastPort = broadcastPort;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSecretYN() {
		return secretYN;
	}

	public void setSecretYN(String secretYN) {
		this.secretYN = secretYN;
	}

	public String getBroadcasterDeviceKey() {
		return broadcasterDeviceKey;
	}

	public void setBroadcasterDeviceKey(String broadcasterDeviceKey) {
		this.broadcasterDeviceKey = broadcasterDeviceKey;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getAdultYN() {
		return adultYN;
	}

	public void setAdultYN(String adultYN) {
		this.adultYN = adultYN;
	}

	public String getBroadcasterAppType() {
		return broadcasterAppType;
	}

	public void setBroadcasterAppType(String broadcasterAppType) {
		this.broadcasterAppType = broadcasterAppType;
	}

	public String getBroadcastDomain() {
		return broadcastDomain;
	}

	public void setBroadcastDomain(String broadcastDomain) {
		this.broadcastDomain = broadcastDomain;
	}

	public String getPtime() {
		return ptime;
	}

	public void setPtime(String ptime) {
		this.ptime = ptime;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

}
