/*
 * Wraps a list of ShopResultListItem entries as resultData inside a BaseVo. With no default list,
 * getResultData returns null until setResultData runs.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class ShopAvatarListModel extends BaseVo {

	private static final long serialVersionUID = -2152987570046929131L;

	private ArrayList<ShopResultListItem> resultData;
	
	public ArrayList<ShopResultListItem> getResultData() {
		return resultData;
	}
	
	public void setResultData(ArrayList<ShopResultListItem> resultData) {
		this.resultData = resultData;
	}
}
