/*
 * Envelope around one LiveWatchingOnAirFromNewsResultData; resultData keeps the caller's reference
 * and reads null before setResultData runs.
 */
package com.allerio.apps.popcorn.model.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class LiveWatchingOnAirFromNewsData extends BaseVo {

	private LiveWatchingOnAirFromNewsResultData resultData;

	public LiveWatchingOnAirFromNewsResultData getResultData() {
		return resultData;
	}

	public void setResultData(LiveWatchingOnAirFromNewsResultData resultData) {
		this.resultData = resultData;
	}

}
