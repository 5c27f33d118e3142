/*
 * Wraps one LiveMovieListData as resultData on top of BaseVoNoSerializable, passing the reference
 * through a plain getter and setter.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVoNoSerializable;

public class LiveMovieListModel extends BaseVoNoSerializable{

	private LiveMovieListData resultData;

	public LiveMovieListData getResultData() {
		return resultData;
	}

	public void setResultData(LiveMovieListData resultData) {
		this.resultData = resultData;
	}
}
