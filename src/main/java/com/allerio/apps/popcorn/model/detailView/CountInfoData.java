/*
 * Carries one content item's counters and timestamps as a plain bean: each getter returns its
 * field and each setter stores its argument unchanged, with no checks or conversion.
 */
package com.allerio.apps.popcorn.model.detailView;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class CountInfoData extends BaseVo{

	/**
	 * Java serialization compares this fixed value when reading an instance back, so changing it
	 * breaks reading of instances serialized earlier.
	 */
	private static final long serialVersionUID = -6817053586651550890L;
	
	private String contentTypeCode;
	private String contentNo;
	private String delYn;
	/**
	 * The int and long fields default to 0 when never set, so a missing count reads the same as a
	 * real zero; the String fields read null instead.
	 */
	private int  jjang2yaCount;
	/**
	 * postCount is text, unlike the int counters beside it, so it must be parsed before any
	 * arithmetic.
	 */
	private String postCount;
	private int shareCount;
	private long regDate;
	private String updateDt;
	private String sysDate;
	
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
	public String getDelYn() {
		return delYn;
	}
	public void setDelYn(String delYn) {
		this.delYn = delYn;
	}
	public int getJjang2yaCount() {
		return jjang2yaCount;
	}
	public void setJjang2yaCount(int jjang2yaCount) {
		this.jjang2yaCount = jjang2yaCount;
	}
	public String getPostCount() {
		return postCount;
	}
	public void setPostCount(String postCount) {
		this.postCount = postCount;
	}
	public int getShareCount() {
		return shareCount;
	}
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
	public long getRegDate() {
		return regDate;
	}
	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}
	public String getUpdateDt() {
		return updateDt;
	}
	public void setUpdateDt(String updateDt) {
		this.updateDt = updateDt;
	}
	public String getSysDate() {
		return sysDate;
	}
	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
	}
}
