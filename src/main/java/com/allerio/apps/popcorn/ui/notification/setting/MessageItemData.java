/*
 * Mutable holder of six notification on/off flags, all false until set. NoticeItem.getPrefItems
 * fills five of them and leaves facechatPopup at its default.
 */
package com.allerio.apps.popcorn.ui.notification.setting;

public class MessageItemData {

	private boolean msg;
	private boolean sound;
	private boolean vibrate;
	private boolean bar;
	private boolean popup;
	/**
	 * Never set by getPrefItems, so it stays false in objects built there.
	 */
	private boolean facechatPopup;
	
	public boolean isMsg() {
		return msg;
	}
	public void setMsg(boolean msg) {
		this.msg = msg;
	}
	public boolean isSound() {
		return sound;
	}
	public void setSound(boolean sound) {
		this.sound = sound;
	}
	public boolean isVibrate() {
		return vibrate;
	}
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}
	public boolean isBar() {
		return bar;
	}
	public void setBar(boolean bar) {
		this.bar = bar;
	}
	public boolean isPopup() {
		return popup;
	}
	public void setPopup(boolean popup) {
		this.popup = popup;
	}
	public boolean isFacechatPopup() {
		return facechatPopup;
	}
	public void setFacechatPopup(boolean facechatPopup) {
		this.facechatPopup = facechatPopup;
	}
	

	
}
