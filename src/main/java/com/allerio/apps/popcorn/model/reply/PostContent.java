/*
 * Serializable holder for a post's content: number, type code, thumbnail URL, two avt type
 * strings, PlayData, pixel size, a local URI and the isCustAvt flag, with no logic beyond
 * accessors.
 */
package com.allerio.apps.popcorn.model.reply;

import java.io.Serializable;

public class PostContent implements Serializable{
	private String contentNo;
	private String contentTypeCode;
	private String thumbnailUrl;
	private String avtType;
	private String avtType1;
	/**
	 * Null until setPlayData is called; callers reading play URLs must check it first.
	 */
	private PlayData playData;
	/**
	 * width and height are ints and read 0 when never set, so a stored 0 cannot be told apart from
	 * a value never set.
	 */
	private int width;
	private int height;
	/**
	 * localUri is separate from thumbnailUrl; nothing here sets one from the other.
	 */
	private String localUri;
	
	
	public int getWidth() {
		return width;
	}


	public void setWidth(int width) {
		this.width = width;
	}


	public int getHeight() {
		return height;
	}


	public void setHeight(int height) {
		this.height = height;
	}


	public String getContentNo() {
		return contentNo;
	}


	public void setContentNo(String contentNo) {
		this.contentNo = contentNo;
	}


	public String getContentTypeCode() {
		return contentTypeCode;
	}


	public void setContentTypeCode(String contentTypeCode) {
		this.contentTypeCode = contentTypeCode;
	}


	public String getThumbnailUrl() {
		return thumbnailUrl;
	}


	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}


	public String getAvtType() {
		return avtType;
	}


	public void setAvtType(String avtType) {
		this.avtType = avtType;
	}


	public String getAvtType1() {
		return avtType1;
	}


	public void setAvtType1(String avtType1) {
		this.avtType1 = avtType1;
	}


	/**
	 * @return the playData
	 */
	public PlayData getPlayData() {
		return playData;
	}


	/**
	 * @param playData the playData to set
	 */
	public void setPlayData(PlayData playData) {
		this.playData = playData;
	}


	public boolean isCustAvt() {
		return isCustAvt;
	}


	public void setIsCustAvt(boolean isCustAvt) {
		this.isCustAvt = isCustAvt;
	}
	
	public String getLocalUri() {
		return localUri;
	}


	public void setLocalUri(String localUri) {
		this.localUri = localUri;
	}


	/**
	 * Declared after its accessors but initialised to false when the object is built; its setter
	 * is named setIsCustAvt while the getter is isCustAvt.
	 */
	private boolean isCustAvt = false;
	
}
