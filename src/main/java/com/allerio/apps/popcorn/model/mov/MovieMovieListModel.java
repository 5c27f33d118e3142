/*
 * Wraps a single MovieMovieListData in resultData through a plain getter and setter; resultData is
 * null until set.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVoNoSerializable;

public class MovieMovieListModel extends BaseVoNoSerializable {
	
	private MovieMovieListData resultData;

	public MovieMovieListData getResultData() {
		return resultData;
	}

	public void setResultData(MovieMovieListData resultData) {
		this.resultData = resultData;
	}

}
