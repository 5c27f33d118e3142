/*
 * Collects the paging settings and filters for a movie message lookup: locale, user, message type,
 * selected sequence numbers, a send number and a last date. Fields are set one by one with no
 * validation.
 */
package com.allerio.apps.popcorn.model.movmsg;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class MovMsgSearchParam extends BaseVo {
	private static final long serialVersionUID = 8893400269621549055L;
	private String locale;
	/**
	 * No default, so it is null until setPageNo runs, unlike the sizing fields below.
	 */
	private Integer pageNo;
	/**
	 * Starts at 12, and pageIndexCount starts at 5. Either can be overwritten with any value, null
	 * included.
	 */
	private Integer articleCount = 12;
	private Integer pageIndexCount = 5;
	/**
	 * Starts as an empty list rather than null, so getSeqNo().add works on a fresh instance.
	 * setSeqNo replaces the list, and passing null undoes that.
	 */
	private ArrayList<String> seqNo = new ArrayList<String>();
	private String messageType;
	private String userNo;
	/**
	 * This and lastDate start non-null, unlike the other String fields here, until a setter passes
	 * null.
	 */
	private String sendMsgNo = "";
	private String lastDate = "";
	
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public Integer getPageNo() {
		return pageNo;
	}
	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}
	public Integer getPageIndexCount() {
		return pageIndexCount;
	}
	public void setPageIndexCount(Integer pageIndexCount) {
		this.pageIndexCount = pageIndexCount;
	}
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public Integer getArticleCount() {
		return articleCount;
	}
	public void setArticleCount(Integer articleCount) {
		this.articleCount = articleCount;
	}
	
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public ArrayList<String> getSeqNo() {
		return seqNo;
	}
	public void setSeqNo(ArrayList<String> seqNo) {
		this.seqNo = seqNo;
	}
	public String getSendMsgNo() {
		return sendMsgNo;
	}
	public void setSendMsgNo(String sendMsgNo) {
		this.sendMsgNo = sendMsgNo;
	}
	public String getLastDate() {
		return lastDate;
	}
	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}
}
