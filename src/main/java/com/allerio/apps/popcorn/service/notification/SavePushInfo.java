package com.allerio.apps.popcorn.service.notification;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * Value object for push-related identifiers; every field except linkNo is a String, and all of
 * them start out null until set.
 */
public class SavePushInfo extends BaseVo {
	
	/**
	 * Primitive int, so an unset linkNo reads as 0 rather than null.
	 */
	private int linkNo;
	/**
	 * userNo and seqNo are kept as strings, so no numeric parsing or range check happens here.
	 */
	private String userNo, seqNo;
	private String sendMsgNo;
	private String broadcastNo;
	/**
	 * contentType and contentNo are stored as given; nothing here ties a type to a number.
	 */
	private String contentType, contentNo;
	/**
	 * @return the linkNo
	 */
	public int getLinkNo() {
		return linkNo;
	}
	/**
	 * @param linkNo the linkNo to set
	 */
	public void setLinkNo(int linkNo) {
		this.linkNo = linkNo;
	}
	/**
	 * @return the userNo
	 */
	public String getUserNo() {
		return userNo;
	}
	/**
	 * @param mUserNo the userNo to set
	 */
	public void setUserNo(String mUserNo) {
		this.userNo = mUserNo;
	}
	/**
	 * @return the seqNo
	 */
	public String getSeqNo() {
		return seqNo;
	}
	/**
	 * @param mSeqNo the seqNo to set
	 */
	public void setSeqNo(String mSeqNo) {
		this.seqNo = mSeqNo;
	}
	/**
	 * @return the sendMsgNo
	 */
	public String getSendMsgNo() {
		return sendMsgNo;
	}
	/**
	 * @param sendMsgNo the sendMsgNo to set
	 */
	public void setSendMsgNo(String sendMsgNo) {
		this.sendMsgNo = sendMsgNo;
	}
	/**
	 * @return the broadcastNo
	 */
	public String getBroadcastNo() {
		return broadcastNo;
	}
	/**
	 * @param broadcastNo the broadcastNo to set
	 */
	public void setBroadcastNo(String broadcastNo) {
		this.broadcastNo = broadcastNo;
	}
	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}
	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	/**
	 * @return the contentNo
	 */
	public String getContentNo() {
		return contentNo;
	}
	/**
	 * @param contentNo the contentNo to set
	 */
	public void setContentNo(String contentNo) {
		this.contentNo = contentNo;
	}
}
