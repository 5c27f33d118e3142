/*
 * Wraps a List of SaveItemResultData rows as resultData in a BaseVo. The list is null until
 * setResultData is called.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.List;

public class SaveItemData extends BaseVo {
	private List<SaveItemResultData> resultData;
	public List<SaveItemResultData> getResultData() {
		return resultData;
	}
	public void setResultData(List<SaveItemResultData> resultData) {
		this.resultData = resultData;
	}
}
