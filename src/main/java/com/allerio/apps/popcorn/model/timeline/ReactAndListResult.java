/*
 * Pairs BaseVo with one ReactAndListResultData in resultData. The getter returns the stored
 * reference as is, so it is null until the setter runs.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ReactAndListResult extends BaseVo {

	private static final long serialVersionUID = 177862055842364025L;
	
	private ReactAndListResultData resultData;

	public ReactAndListResultData getResultData() {
		return resultData;
	}

	public void setResultData(ReactAndListResultData resultData) {
		this.resultData = resultData;
	}

	
	
}
