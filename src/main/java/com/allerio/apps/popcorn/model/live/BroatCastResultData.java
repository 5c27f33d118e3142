/*
 * Holds one broadcast record as plain fields with getters and setters and no other logic, and
 * serves as the resultData of BroatCastStartData. Every value except fList is a String, so
 * numbers, coordinates and the ...YN flags are stored unparsed and unchecked. Every field stays
 * null until its setter is called.
 */
package com.allerio.apps.popcorn.model.live;

import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreGroupUserListInfo;

import java.util.List;

public class BroatCastResultData extends BaseVo {
	/**
	 * broadcastNo is a String here, while HompyItem keeps an int broadcastNo, so moving the value
	 * between the two needs an explicit conversion.
	 */
	private String broadcastNo;
	private String broadcastID;
	private String broadcastUrl;
	private String broadcastDomain;
	private String ptime;
	/**
	 * ip, alt, lon and lat are stored as text. Any numeric use must parse them and deal with null
	 * or malformed values itself.
	 */
	private String ip;
	private String alt;
	private String lon;
	private String lat;
	private String status;
	private String channelYN;
	/**
	 * channelYN, secretYN, recYN and adultYN are plain Strings. This class checks no allowed
	 * values, so callers comparing them must handle null and unexpected text.
	 */
	private String secretYN;
	private String broadcastType;
	private String recYN;
	private String title;
	private String tag;
	private String broadcasterUserNo;
	private String broadcasterDeviceKey;
	private String broadcasterAppType;
	private String groupType;
	private String roomNo;
	/**
	 * widgetSeqs is a single String; this class does no splitting or parsing of it.
	 */
	private String widgetSeqs;
	private String adultYN;
	/**
	 * setfList stores the list reference it is given, and getfList returns that same reference.
	 * Edits made through either side therefore show in this object.
	 */
	private List<RoomCreateIgnoreGroupUserListInfo> fList;
	private String passwd;
 
	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	/**
	 * This id is package-private and declared below other members. Java serialization reads any
	 * static final long serialVersionUID regardless of its access or position.
	 */
	static final long serialVersionUID = 8154255552095702015L;

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getChannelYN() {
		return channelYN;
	}

	public void setChannelYN(String channelYN) {
		this.channelYN = channelYN;
	}

	public String getBroadcastType() {
		return broadcastType;
	}

	public void setBroadcastType(String broadcastType) {
		this.broadcastType = broadcastType;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getRecYN() {
		return recYN;
	}

	public void setRecYN(String recYN) {
		this.recYN = recYN;
	}

	public String getWidgetSeqs() {
		return widgetSeqs;
	}

	public void setWidgetSeqs(String widgetSeqs) {
		this.widgetSeqs = widgetSeqs;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}
	public String getBroadcastID() {
		return broadcastID;
	}

	public void setBroadcastID(String broadcastID) {
		this.broadcastID = broadcastID;
	}

	public String getBroadcasterUserNo() {
		return broadcasterUserNo;
	}

	public void setBroadcasterUserNo(String broadcasterUserNo) {
		this.broadcasterUserNo = broadcasterUserNo;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getBroadcastNo() {
		return broadcastNo;
	}

	public void setBroadcastNo(String broadcastNo) {
		this.broadcastNo = broadcastNo;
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

	public String getPtime() {
		return ptime;
	}

	public void setPtime(String ptime) {
		this.ptime = ptime;
	}

	public String getBroadcastUrl() {
		return broadcastUrl;
	}

	public void setBroadcastUrl(String broadcastUrl) {
		this.broadcastUrl = broadcastUrl;
	}

	public String getBroadcastDomain() {
		return broadcastDomain;
	}

	public void setBroadcastDomain(String broadcastDomain) {
		this.broadcastDomain = broadcastDomain;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * The accessors are spelled getfList and setfList, with a lowercase f after get and set,
	 * following the field name as it stands.
	 */
	public List<RoomCreateIgnoreGroupUserListInfo> getfList() {
		return fList;
	}

	public void setfList(List<RoomCreateIgnoreGroupUserListInfo> fList) {
		this.fList = fList;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	
}
