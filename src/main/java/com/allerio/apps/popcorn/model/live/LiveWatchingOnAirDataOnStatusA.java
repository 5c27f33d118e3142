/*
 * Wraps one LiveWatchingOnAirResultDataOnStatusA in resultData; the setter stores the caller's
 * reference without copying, and the getter returns null until it runs.
 */
package com.allerio.apps.popcorn.model.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class LiveWatchingOnAirDataOnStatusA extends BaseVo {
	
	private static final long serialVersionUID = 1518931907914117114L;
	private LiveWatchingOnAirResultDataOnStatusA resultData;
	public LiveWatchingOnAirResultDataOnStatusA getResultData() {
		return resultData;
	}
	public void setResultData(
			LiveWatchingOnAirResultDataOnStatusA resultData) {
		this.resultData = resultData;
	}

}
