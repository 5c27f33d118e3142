package com.allerio.apps.popcorn.model.live;

/**
 * Groups ten String values for a request to watch a broadcast, with plain accessors and no
 * validation: the broadcast number, the viewer's user number, app type, device and OS, bandwidth
 * and quality choices, a status and a password. It extends no base class, and every field stays
 * null until set.
 */
public class LiveWatchingOnAirParam {

	private String broadcastNo;
	private String viewerUserNo;
	private String viewerAppType;
	/**
	 * status is a String here, as it is in the result classes, so it can be passed across without
	 * conversion.
	 */
	private String status;
	private String viewerDeviceKey;
	private String viewerOS;
	private String viewerDeviceNo;
	/**
	 * bandwidthType and qualityLevel are set independently; nothing here ties a quality level to a
	 * bandwidth type.
	 */
	private String bandwidthType;
	private String qualityLevel;
	/**
	 * The password is kept exactly as given, and getPasswd hands back the same reference.
	 */
	private String passwd;

	public String getBroadcastNo() {
		return broadcastNo;
	}

	public void setBroadcastNo(String broadcastNo) {
		this.broadcastNo = broadcastNo;
	}

	public String getViewerUserNo() {
		return viewerUserNo;
	}

	public void setViewerUserNo(String viewerUserNo) {
		this.viewerUserNo = viewerUserNo;
	}

	public String getViewerAppType() {
		return viewerAppType;
	}

	public void setViewerAppType(String viewerAppType) {
		this.viewerAppType = viewerAppType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getViewerDeviceKey() {
		return viewerDeviceKey;
	}

	public void setViewerDeviceKey(String viewerDeviceKey) {
		this.viewerDeviceKey = viewerDeviceKey;
	}

	public String getViewerOS() {
		return viewerOS;
	}

	public void setViewerOS(String viewerOS) {
		this.viewerOS = viewerOS;
	}

	public String getViewerDeviceNo() {
		return viewerDeviceNo;
	}

	public void setViewerDeviceNo(String viewerDeviceNo) {
		this.viewerDeviceNo = viewerDeviceNo;
	}

	public String getBandwidthType() {
		return bandwidthType;
	}

	public void setBandwidthType(String bandwidthType) {
		this.bandwidthType = bandwidthType;
	}

	public String getQualityLevel() {
		return qualityLevel;
	}

	public void setQualityLevel(String qualityLevel) {
		this.qualityLevel = qualityLevel;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
}
