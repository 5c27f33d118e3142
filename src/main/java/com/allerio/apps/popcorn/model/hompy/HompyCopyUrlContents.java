/*
 * Wraps one HompyCopyUrlContentResultData under resultData as a value object, storing and
 * returning the same reference with no checks.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class HompyCopyUrlContents extends BaseVo {
	private HompyCopyUrlContentResultData resultData;

	public HompyCopyUrlContentResultData getResultData() {
		return resultData;
	}

	public void setResultData(HompyCopyUrlContentResultData resultData) {
		this.resultData = resultData;
	}
}
