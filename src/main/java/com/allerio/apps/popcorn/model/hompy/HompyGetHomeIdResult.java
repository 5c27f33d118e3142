/*
 * Wraps one HompyGetHomeIdItem under resultData, storing and returning the same reference with no
 * checks, so an unset result reads as null.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class HompyGetHomeIdResult extends BaseVo {
	
	private HompyGetHomeIdItem resultData;

	public HompyGetHomeIdItem getResultData() {
		return resultData;
	}

	public void setResultData(HompyGetHomeIdItem resultData) {
		this.resultData = resultData;
	}

}
