/*
 * Keeps a BannerItem list in the field banner_list. It is reachable only through getResultData and
 * setResultData, which read and replace that list.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

/**
 * 배너 목록
 */

public class BannerListModel extends BaseVo {

	private ArrayList<BannerItem> banner_list;

	public ArrayList<BannerItem> getResultData() {
		return banner_list;
	}

	public void setResultData(ArrayList<BannerItem> banner_list) {
		this.banner_list = banner_list;
	}
}
