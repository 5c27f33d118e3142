/*
 * Wraps a List of ShopResultListItem entries as resultData in a BaseVo.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class ShopContentData extends BaseVo {
	private static final long serialVersionUID = 830117610416214142L;
    /**
     * Starts as an empty ArrayList, so getResultData returns a list, not null, unless null is
     * passed to setResultData.
     */
    private List<ShopResultListItem> resultData = new ArrayList<ShopResultListItem>();
	public List<ShopResultListItem> getResultData() {
		return resultData;
	}

	public void setResultData(List<ShopResultListItem> resultData) {
		this.resultData = resultData;
	}
}
