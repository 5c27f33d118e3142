/*
 * Wraps a list of ShopListResultData rows as resultData inside a BaseVo. getResultData returns
 * null until setResultData assigns a list.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class ShopListModel extends BaseVo {

	private static final long serialVersionUID = -2152987570046929131L;

	private ArrayList<ShopListResultData> resultData;
	
	public ArrayList<ShopListResultData> getResultData() {
		return resultData;
	}
	
	public void setResultData(ArrayList<ShopListResultData> resultData) {
		this.resultData = resultData;
	}
}
