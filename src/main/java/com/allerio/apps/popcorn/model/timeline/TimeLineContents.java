/*
 * Wraps one TimeLineContentResultData in resultData on top of BaseVo. The accessors pass the
 * reference through unchanged, and it is null until set.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class TimeLineContents extends BaseVo {

	static final long serialVersionUID = 4242859354922444310L;

	private TimeLineContentResultData resultData;

	public TimeLineContentResultData getResultData() {
		return resultData;
	}

	public void setResultData(TimeLineContentResultData resultData) {
		this.resultData = resultData;
	}

}
