/*
 * Envelope holding a single LiveWatchingOnAirResultDataOnStatusD in resultData, stored and
 * returned by reference and null until set.
 */
package com.allerio.apps.popcorn.model.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class LiveWatchingOnAirDataOnStatusD extends BaseVo {

	private static final long serialVersionUID = 1228097556968582884L;
	private LiveWatchingOnAirResultDataOnStatusD resultData;
	public LiveWatchingOnAirResultDataOnStatusD getResultData() {
		return resultData;
	}
	public void setResultData(
			LiveWatchingOnAirResultDataOnStatusD resultData) {
		this.resultData = resultData;
	}
	
}
