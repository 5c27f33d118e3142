/*
 * Groups a success string, a MovieInfoData, a CountInfoData and a flashParam value into one bean;
 * the getters hand back the stored references, so changes made through them show in this object.
 */
package com.allerio.apps.popcorn.model.detailView;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MovieDetailtInfo extends BaseVo {
	
	private String success;
	private MovieInfoData movieInfo;
	/**
	 * Held as a String, not as the FlashParam type.
	 */
	private String flashParam;
	private CountInfoData countInfo;
	
	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public MovieInfoData getMovieInfo() {
		return movieInfo;
	}

	public void setMovieInfo(MovieInfoData movieInfo) {
		this.movieInfo = movieInfo;
	}

	public String getFlashParam() {
		return flashParam;
	}

	public void setFlashParam(String flashParam) {
		this.flashParam = flashParam;
	}

	public CountInfoData getCountInfo() {
		return countInfo;
	}

	public void setCountInfo(CountInfoData countInfo) {
		this.countInfo = countInfo;
	}

}
