/*
 * Wraps one LiveMovData as resultData on top of BaseVo, with a plain getter and setter and its own
 * serialVersionUID.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class LiveMovModel extends BaseVo {

	private static final long serialVersionUID = 2876520179701089430L;
	private LiveMovData resultData;

	public LiveMovData getResultData() {
		return resultData;
	}

	public void setResultData(LiveMovData resultData) {
		this.resultData = resultData;
	}
}
