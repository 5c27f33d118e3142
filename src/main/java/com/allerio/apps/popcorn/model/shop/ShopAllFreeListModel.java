/*
 * Wraps a list of ShopAllFreeResultData rows as resultData within a BaseVo. The list has no
 * default and stays null until setResultData assigns one.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class ShopAllFreeListModel extends BaseVo {

	private static final long serialVersionUID = -2152987570046929131L;

	private ArrayList<ShopAllFreeResultData> resultData;
	
	public ArrayList<ShopAllFreeResultData> getResultData() {
		return resultData;
	}
	
	public void setResultData(ArrayList<ShopAllFreeResultData> resultData) {
		this.resultData = resultData;
	}
}
