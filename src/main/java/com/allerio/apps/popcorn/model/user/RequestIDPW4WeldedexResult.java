package com.allerio.apps.popcorn.model.user;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * Response wrapper whose payload is a single RequestIDPW4WeldedexResultItem held in resultData.
 */
public class RequestIDPW4WeldedexResult extends BaseVo{

	private RequestIDPW4WeldedexResultItem resultData;

	public RequestIDPW4WeldedexResultItem getResultData() {
		return resultData;
	}

	public void setResultData(RequestIDPW4WeldedexResultItem resultData) {
		this.resultData = resultData;
	}



}
