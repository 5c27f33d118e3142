/*
 * Holds one reply entry as plain strings: the content it belongs to (type code and number), its
 * item number, the author's number, nickname, name and profile image URL, the post body, the
 * registration time and a device type code. Nothing is parsed or checked; each setter stores its
 * argument as is and each getter returns it, so null stays null and the time stays text.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class TimeLineReplyItem extends BaseVo {

	static final long serialVersionUID = 8012939622702717691L;

	private String contentTypeCode;
	private String contentNo;
	private String itemNo;
	private String userNo;
	private String userNickName;
	private String userName;
	private String userProfileImageUrl;
	private String postBody;
	private String regDt;
	private String deviceTypeCode;
	
	/**
	 * The no-argument constructor leaves every field null; values arrive only through the setters.
	 */
	public TimeLineReplyItem(){
		
	}
	
	public String getContentTypeCode() {
		return contentTypeCode;
	}
	public void setContentTypeCode(String contentTypeCode) {
		this.contentTypeCode = contentTypeCode;
	}
	public String getContentNo() {
		return contentNo;
	}
	public void setContentNo(String contentNo) {
		this.contentNo = contentNo;
	}
	public String getItemNo() {
		return itemNo;
	}
	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getUserNickName() {
		return userNickName;
	}
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserProfileImageUrl() {
		return userProfileImageUrl;
	}
	public void setUserProfileImageUrl(String userProfileImageUrl) {
		this.userProfileImageUrl = userProfileImageUrl;
	}
	public String getPostBody() {
		return postBody;
	}
	public void setPostBody(String postBody) {
		this.postBody = postBody;
	}
	public String getRegDt() {
		return regDt;
	}
	public void setRegDt(String regDt) {
		this.regDt = regDt;
	}

	public String getDeviceTypeCode() {
		return deviceTypeCode;
	}

	public void setDeviceTypeCode(String deviceTypeCode) {
		this.deviceTypeCode = deviceTypeCode;
	}
}
