/*
 * Combines a TimeLineContentResultData with a TimeLineSearchParamData in one BaseVo object. Each
 * field is set and read on its own, and either may be null until its setter runs.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class TimeLineFilterOptionContents extends BaseVo {

	static final long serialVersionUID = 4242859354922444310L;

	private TimeLineContentResultData resultData;
	private TimeLineSearchParamData searchParam;


	public TimeLineContentResultData getResultData() {
		return resultData;
	}

	public void setResultData(TimeLineContentResultData resultData) {
		this.resultData = resultData;
	}

	public TimeLineSearchParamData getSearchParam() {
		return searchParam;
	}

	public void setSearchParam(TimeLineSearchParamData searchParam) {
		this.searchParam = searchParam;
	}

}
