/*
 * Holds the echo part of a push message, with msgSeq, appVer, deviceType and serverId all kept as
 * Strings; PushMsgType refers to it through its echo field.
 */
package com.allerio.apps.popcorn.model.message.push.parser.ms;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class PushMsgEcho extends BaseVo{
	private static final long serialVersionUID = 2322339939416254828L;
	
	/**
	 * Kept as a String, so it is never parsed or ordered as a number here.
	 */
	private String msgSeq;
	private String appVer;
	private String deviceType;
	private String serverId;
	
	public String getMsgSeq() {
		return msgSeq;
	}
	public void setMsgSeq(String msgSeq) {
		this.msgSeq = msgSeq;
	}
	public String getAppVer() {
		return appVer;
	}
	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
