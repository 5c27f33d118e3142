/*
 * Value holder for a face-chat push reply: an int result plus avtNo, avtType and four path
 * strings, each set and read through plain accessors with no checks or conversion.
 */
package com.allerio.apps.popcorn.model.message.face;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class FaceChatPushInfo extends BaseVo {
	private static final long serialVersionUID = 4969255428475935455L;
	
	/**
	 * Holds whatever int code was set; nothing here interprets it, and it reads 0 when it was
	 * never set.
	 */
	private int result;
	/**
	 * Kept as a String rather than a number, so leading zeros and non-digit values pass through
	 * unchanged.
	 */
	private String avtNo;
	private String avtType;
	private String playPath;
	private String bgmPath;
	private String thumbnailPath;
	private String avtThumbnailPath;
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getAvtNo() {
		return avtNo;
	}
	public void setAvtNo(String avtNo) {
		this.avtNo = avtNo;
	}
	public String getAvtType() {
		return avtType;
	}
	public void setAvtType(String avtType) {
		this.avtType = avtType;
	}
	public String getPlayPath() {
		return playPath;
	}
	public void setPlayPath(String playPath) {
		this.playPath = playPath;
	}
	public String getBgmPath() {
		return bgmPath;
	}
	public void setBgmPath(String bgmPath) {
		this.bgmPath = bgmPath;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	public String getAvtThumbnailPath() {
		return avtThumbnailPath;
	}
	public void setAvtThumbnailPath(String avtThumbnailPath) {
		this.avtThumbnailPath = avtThumbnailPath;
	}
}
