/*
 * Posts a request for the full product list of category 1 and parses it as ShopAllFreeListModel.
 * The userFree flag set at construction chooses both the endpoint and whether the real target user
 * is sent, so getUrl and getParameters always agree.
 */
package com.allerio.apps.popcorn.command.shop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.shop.ShopAllFreeListModel;

import java.util.HashMap;
import java.util.Map;

public class ProductListCategoryCommand extends
		AbstractPostCommand<ShopAllFreeListModel> {
	private int categoryNo = 1;
	
	private Boolean userFree = false;

	private String targetUserNo;
	
	private String isFree;
	

	public ProductListCategoryCommand(ResultListener<ShopAllFreeListModel> resultListener, Context context, Class<ShopAllFreeListModel> cls, boolean async, String targetUserNo, String isFree, boolean userFree) {
		super(resultListener, context, cls, async);
		this.targetUserNo = targetUserNo;
		this.isFree = isFree;
		this.userFree = userFree;
	}

	@Override
	public String getUrl() {
		// true selects the user-specific free list, and false selects the other list.
		if(userFree) {
			return ConstApi.Shop.SHOP_CATEGORY_ALL_USER_FREE_LIST;
		} else {
			return ConstApi.Shop.SHOP_CATEGORY_ALL_NO_FREE_LIST;
		}
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("categoryNo", String.valueOf(categoryNo));
		if(userFree) {
			map.put("targetUserNo", targetUserNo);
		} else {
			// Without userFree, targetUserNo is sent as "0" and the constructor argument is
			// ignored.
			map.put("targetUserNo", "0");
		}
		map.put("isfree", isFree);
		// opt is always "v2", and isFree is sent under the lower-case key isfree.
		map.put("opt", "v2");
		return map;
	}

}
