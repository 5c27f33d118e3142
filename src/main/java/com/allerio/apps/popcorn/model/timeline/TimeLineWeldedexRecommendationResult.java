/*
 * Wraps one TimeLineWeldedexRecommendationData in the package-visible resultData field. The
 * accessors pass the reference through unchanged.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class TimeLineWeldedexRecommendationResult extends BaseVo{
	
	TimeLineWeldedexRecommendationData resultData;

	public TimeLineWeldedexRecommendationData getResultData() {
		return resultData;
	}

	public void setResultData(TimeLineWeldedexRecommendationData resultData) {
		this.resultData = resultData;
	}
	

}
