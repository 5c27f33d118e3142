package com.allerio.apps.popcorn.model.registration;

import java.io.Serializable;

/**
 * post photo...
 */
public class PhotoUploadResult implements Serializable{
	

	/**
	 * Serializable result of a photo post. The string fields are parsed on demand by the Int
	 * getters.
	 */
	private static final long serialVersionUID = -8436294459800182636L;
	private String result; //업로드 상태코드
	/**
	 * This defaults to "0", so getMovieSeqInt returns 0 rather than throwing when the server never
	 * set it.
	 */
	private String movieSeq = "0"; //업로드한 mediaContentID
	private String thumbnailPath;

	
	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}
	
	/**
	 * @return the result
	 */
	public Integer getResultInt() {
		// Integer.parseInt throws NumberFormatException when result is null or not numeric. result
		// has no default, so call this only after setResult.
		return Integer.parseInt(result);
	}

	
	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}

	
	/**
	 * @return the movieSeq
	 */
	public String getMovieSeq() {
		return movieSeq;
	}
	
	/**
	 * @return the movieSeq
	 */
	public Integer getMovieSeqInt() {
		// This throws NumberFormatException if setMovieSeq stored null or non-digits.
		return Integer.parseInt(movieSeq);
	}

	
	/**
	 * @param movieSeq the movieSeq to set
	 */
	public void setMovieSeq(String movieSeq) {
		this.movieSeq = movieSeq;
	}


	/**
	 * @return the thumbnailPath
	 */
	public String getThumbnailPath() {
		return thumbnailPath;
	}


	/**
	 * @param thumbnailPath the thumbnailPath to set
	 */
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	} 
	

}
