/*
 * Holds a shorter broadcast record than LiveWatchingOnAirResultDataOnStatusA: start and end times,
 * status, type, broadcaster name, nickname, thumbnail and user number, and viewer nickname. All
 * twelve fields are Strings that start null and are reached through plain accessors.
 * LiveWatchingOnAirDataOnStatusD carries one instance in its resultData field.
 */
package com.allerio.apps.popcorn.model.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class LiveWatchingOnAirResultDataOnStatusD extends BaseVo {
	
	/**
	 * Fixes the stream version identifier for serialized instances; changing it breaks
	 * deserialization of forms written earlier.
	 */
	private static final long serialVersionUID = -6764533356410703893L;
	/**
	 * viewerCount is text here, while LiveWatchingOnAirResultDataOnStatusA uses a long. To compare
	 * or sum counts, parse them first: Long.parseLong("12") gives 12, and a null count makes
	 * Long.parseLong throw NumberFormatException.
	 */
	private String viewerCount;
	private String startDT;
	/**
	 * endDT and startDT are unparsed strings. String.compareTo orders them character by character,
	 * which matches time order only when every value uses the same fixed-width format.
	 */
	private String endDT;
	private String status;
	private String broadcastNo;
	private String type;
	private String broadcastType;
	private String broadcasterName;
	private String broadcasterNickName;
	private String broadcasterThumbNail;
	private String broadcasterUserNo;
	private String viewerNickName;

	public String getEndDT() {
		return endDT;
	}

	public void setEndDT(String endDT) {
		this.endDT = endDT;
	}

	/**
	 * Returns the stored text unchanged, so a caller expecting a number gets null when no count
	 * was set.
	 */
	public String getViewerCount() {
		return viewerCount;
	}

	public void setViewerCount(String viewerCount) {
		this.viewerCount = viewerCount;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getBroadcasterUserNo() {
		return broadcasterUserNo;
	}

	public void setBroadcasterUserNo(String broadcasterUserNo) {
		this.broadcasterUserNo = broadcasterUserNo;
	}

	public String getStartDT() {
		return startDT;
	}


	public void setStartDT(String startDT) {
		this.startDT = startDT;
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

	/**
	 * type is kept apart from broadcastType, matching the pair in
	 * LiveWatchingOnAirResultDataOnStatusA, so values can be copied between the two classes field
	 * by field.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getViewerNickName() {
		return viewerNickName;
	}

	public void setViewerNickName(String viewerNickName) {
		this.viewerNickName = viewerNickName;
	}

	public String getBroadcastNo() {
		return broadcastNo;
	}

	public void setBroadcastNo(String broadcastNo) {
		this.broadcastNo = broadcastNo;
	}
}
