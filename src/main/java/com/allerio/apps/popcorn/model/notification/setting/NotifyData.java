/*
 * Holds ten independent String code fields, each with a getter and setter that store and return
 * values unchecked. Unlike its sibling classes it does not extend BaseVo and declares no
 * serialVersionUID.
 */
package com.allerio.apps.popcorn.model.notification.setting;

public class NotifyData {
	/**
	 * Each field starts null and is set on its own, and no rule ties one code to another, so a
	 * partly filled instance is accepted as is.
	 */
	private String codeSubscription;
	private String codeRegisterNews;
	private String codeRegisterVideo;
	private String codeInviteLive;
	private String codeGood;
	private String codeVideoMemo;
	private String codeReply;
	private String codeAddFriend;
	private String codeAvatar;
	private String codeInviteChat;
	
	/**
	 * The accessors appear in a different order from the field declarations, so match them by
	 * name, not position.
	 */
	public String getCodeAddFriend() {
		return codeAddFriend;
	}
	public void setCodeAddFriend(String codeAddFriend) {
		this.codeAddFriend = codeAddFriend;
	}
	public String getCodeVideoMemo() {
		return codeVideoMemo;
	}
	public void setCodeVideoMemo(String codeVideoMemo) {
		this.codeVideoMemo = codeVideoMemo;
	}
	public String getCodeReply() {
		return codeReply;
	}
	public void setCodeReply(String codeReply) {
		this.codeReply = codeReply;
	}
	public String getCodeGood() {
		return codeGood;
	}
	public void setCodeGood(String codeGood) {
		this.codeGood = codeGood;
	}
	public String getCodeInviteLive() {
		return codeInviteLive;
	}
	public void setCodeInviteLive(String codeInviteLive) {
		this.codeInviteLive = codeInviteLive;
	}
	public String getCodeRegisterVideo() {
		return codeRegisterVideo;
	}
	public void setCodeRegisterVideo(String codeRegisterVideo) {
		this.codeRegisterVideo = codeRegisterVideo;
	}
	public String getCodeRegisterNews() {
		return codeRegisterNews;
	}
	public void setCodeRegisterNews(String codeRegisterNews) {
		this.codeRegisterNews = codeRegisterNews;
	}
	public String getCodeSubscription() {
		return codeSubscription;
	}
	public void setCodeSubscription(String codeSubscription) {
		this.codeSubscription = codeSubscription;
	}
	public String getCodeAvatar() {
		return codeAvatar;
	}
	public void setCodeAvatar(String codeAvatar) {
		this.codeAvatar = codeAvatar;
	}
	/**
	 * A new code needs its own field plus a getter and setter in this same style.
	 */
	public String getCodeInviteChat() {
		return codeInviteChat;
	}
	public void setCodeInviteChat(String codeInviteChat) {
		this.codeInviteChat = codeInviteChat;
	}
}
