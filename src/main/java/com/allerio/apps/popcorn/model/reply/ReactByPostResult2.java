/*
 * Holds a reply's result code, message and data as plain strings. It also holds a content number,
 * a movie width and height, a data count and a thumbnail path, each read and written through a
 * matching getter and setter.
 */
package com.allerio.apps.popcorn.model.reply;

public class ReactByPostResult2 {

	/**
	 * Every field is kept as a String, including the width, height and count, so any numeric use
	 * needs parsing by the caller; unset fields stay null.
	 */
	private String movieWidth;
	private String resultData;
	private String movieHeight;
	private String resultCode;
	private String contentNo;
	private String resultMessage;
	private String resultDataCount;
	private String thumbnailPath;
	
	public String getMovieWidth() {
		return movieWidth;
	}
	public void setMovieWidth(String movieWidth) {
		this.movieWidth = movieWidth;
	}
	public String getResultData() {
		return resultData;
	}
	public void setResultData(String resultData) {
		this.resultData = resultData;
	}
	public String getMovieHeight() {
		return movieHeight;
	}
	public void setMovieHeight(String movieHeight) {
		this.movieHeight = movieHeight;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getContentNo() {
		return contentNo;
	}
	public void setContentNo(String contentNo) {
		this.contentNo = contentNo;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
	public String getResultDataCount() {
		return resultDataCount;
	}
	public void setResultDataCount(String resultDataCount) {
		this.resultDataCount = resultDataCount;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	
	
	/**
	 * Joins seven of the fields into one line labelled ClassPojo, in declaration order;
	 * thumbnailPath takes no part in this text.
	 */
	@Override
	public String toString() {
		return "ClassPojo [movieWidth = "+movieWidth+", resultData = "+resultData+", movieHeight = "+movieHeight+", resultCode = "+resultCode+", contentNo = "+contentNo+", resultMessage = "+resultMessage+", resultDataCount = "+resultDataCount+"]";
	}
}
