/*
 * Carries one badge entry, an icon ID, badge type, count and newYN flag, through plain accessors
 * that store and return values unchecked.
 */
package com.allerio.apps.popcorn.model.notification;

public class BadgeItemInfo {
	private String iconID;
	private String badgeType;
	/**
	 * Reads 0 until set, while the String fields read null.
	 */
	private int cnt;
	private String newYN;
	
	public String getIconID() {
		return iconID;
	}
	public void setIconID(String iconID) {
		this.iconID = iconID;
	}
	public String getBadgeType() {
		return badgeType;
	}
	public void setBadgeType(String badgeType) {
		this.badgeType = badgeType;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public String getNewYN() {
		return newYN;
	}
	public void setNewYN(String newYN) {
		this.newYN = newYN;
	}
}
