/*
 * Pairs a noticeClassCode with its noticeClassName and a blockYn flag; ResultNotify extends this
 * class and also holds a list of these.
 */
package com.allerio.apps.popcorn.model.notification.setting;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class CodeValue extends BaseVo {
	private static final long serialVersionUID = 1314002319178694819L;

	private String noticeClassCode;
	private String noticeClassName;
	/**
	 * A plain String with no check on its contents; it reads null until set.
	 */
	private String blockYn;
	
	public String getNoticeClassCode() {
		return noticeClassCode;
	}
	public void setNoticeClassCode(String noticeClassCode) {
		this.noticeClassCode = noticeClassCode;
	}
	public String getNoticeClassName() {
		return noticeClassName;
	}
	public void setNoticeClassName(String noticeClassName) {
		this.noticeClassName = noticeClassName;
	}
	public String getBlockYn() {
		return blockYn;
	}
	public void setBlockYn(String blockYn) {
		this.blockYn = blockYn;
	}
}
