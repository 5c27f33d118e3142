/*
 * Carries the metadata of an uploaded chat file on top of the fields it inherits from
 * ConnChatCommon: a thumbnail URL, two sequence numbers and the original image size, each read and
 * written through plain accessors with no checks.
 */
package com.allerio.apps.popcorn.model.message.conn.upload;

import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;

public class ConnChatFileUpload extends ConnChatCommon{


	private static final long serialVersionUID = 3523536702529807326L;

	/**
	 * Bean introspection derives the property name thumbnailURL from getThumbnailURL, so tools
	 * that go through the accessors use that key rather than this field's capitalised spelling.
	 */
	private String ThumbnailURL;

	/**
	 * An unset int stays 0, so a 0 here looks the same as a value that was never set.
	 */
	private int fileNo;//채팅파일시퀀스
	private int movieSeq;//동영상시퀀스
	
	//사이즈 정보
	private int orgImgWidth;//원 이미지 넓이
	private int orgImgHeight;//원 이미지 높이
	
	
	public String getThumbnailURL() {
		return ThumbnailURL;
	}
	public void setThumbnailURL(String thumbnailURL) {
		ThumbnailURL = thumbnailURL;
	}
	
	public int getFileNo() {
		return fileNo;
	}
	public void setFileNo(int fileNo) {
		this.fileNo = fileNo;
	}
	public int getMovieSeq() {
		return movieSeq;
	}
	public void setMovieSeq(int movieSeq) {
		this.movieSeq = movieSeq;
	}
	public int getOrgImgWidth() {
		return orgImgWidth;
	}
	public void setOrgImgWidth(int orgImgWidth) {
		this.orgImgWidth = orgImgWidth;
	}
	public int getOrgImgHeight() {
		return orgImgHeight;
	}
	public void setOrgImgHeight(int orgImgHeight) {
		this.orgImgHeight = orgImgHeight;
	}
	
}
