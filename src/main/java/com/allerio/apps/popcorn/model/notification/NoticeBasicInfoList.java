/*
 * Holds one notice record rather than a collection: an actionSeq string, a NoticeContent, a
 * NoticeItemInfo, a FromUser and a regDate string. Each is stored and returned through accessors
 * without validation. The nested objects are held by reference, so changes made through
 * getNoticeItemInfo() reach this record's own instance.
 */
package com.allerio.apps.popcorn.model.notification;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class NoticeBasicInfoList extends BaseVo {
    private static final long serialVersionUID = -1196748785864832871L;
	
	private String actionSeq;
	private NoticeContent noticeContent;
	private NoticeItemInfo 	noticeItemInfo;
	private FromUser fromUser;
	/**
	 * Kept as a String; no date format is enforced here.
	 */
	private String regDate;
	
	public String getActionSeq() {
		return actionSeq;
	}
	public void setActionSeq(String actionSeq) {
		this.actionSeq = actionSeq;
	}
	public NoticeContent getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(NoticeContent noticeContent) {
		this.noticeContent = noticeContent;
	}
	public NoticeItemInfo getNoticeItemInfo() {
		return noticeItemInfo;
	}
	public void setNoticeItemInfo(NoticeItemInfo noticeItemInfo) {
		this.noticeItemInfo = noticeItemInfo;
	}
	public FromUser getFromUser() {
		return fromUser;
	}
	public void setFromUser(FromUser fromUser) {
		this.fromUser = fromUser;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
}
