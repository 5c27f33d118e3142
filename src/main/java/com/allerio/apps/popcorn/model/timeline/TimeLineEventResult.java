/*
 * Wraps one TimeLineEventResultData in the package-visible resultData field on top of BaseVo. The
 * accessors pass the reference through unchanged.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class TimeLineEventResult extends BaseVo {

	private static final long serialVersionUID = 2219591155329737341L;

	TimeLineEventResultData resultData;

	public TimeLineEventResultData getResultData() {
		return resultData;
	}

	public void setResultData(TimeLineEventResultData resultData) {
		this.resultData = resultData;
	}

}
