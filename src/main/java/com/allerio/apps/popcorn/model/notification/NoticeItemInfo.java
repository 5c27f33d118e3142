/*
 * Describes a notice item with an integer code, a title, a moveUrlCode string and an input
 * message, exposed through plain accessors.
 */
package com.allerio.apps.popcorn.model.notification;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class NoticeItemInfo extends BaseVo {
	private static final long serialVersionUID = 2689784466272751230L;
	/**
	 * The String fields read null when unset, but this one reads 0, so an unset code cannot be
	 * told apart from a code of 0.
	 */
	private int noticeItemCode;
	private String noticeTitle;
	private String moveUrlCode;
	private String inputMessage;

	public String getNoticeTitle() {
		return noticeTitle;
	}
	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}
	public String getMoveUrlCode() {
		return moveUrlCode;
	}
	public void setMoveUrlCode(String moveUrlCode) {
		this.moveUrlCode = moveUrlCode;
	}
	public String getInputMessage() {
		return inputMessage;
	}
	public void setInputMessage(String inputMessage) {
		this.inputMessage = inputMessage;
	}
	public int getNoticeItemCode() {
		return noticeItemCode;
	}
	public void setNoticeItemCode(int noticeItemCode) {
		this.noticeItemCode = noticeItemCode;
	}
}
