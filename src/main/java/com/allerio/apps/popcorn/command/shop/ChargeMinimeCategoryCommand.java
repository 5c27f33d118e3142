/*
 * Posts a request for the charged minime category list, with the reply parsed into ShopListModel
 * and handed to the supplied ResultListener. The base command takes the endpoint from getUrl and
 * the form fields from getParameters.
 */
package com.allerio.apps.popcorn.command.shop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.shop.ShopListModel;

import java.util.HashMap;
import java.util.Map;

public class ChargeMinimeCategoryCommand extends
		AbstractPostCommand<ShopListModel> {
	/**
	 * Fixed at 1 and never changed, so categoryNo is always sent as "1", while targetUserNo passes
	 * through unchanged, null included.
	 */
	private int categoryNo = 1;

	private String targetUserNo;

	public ChargeMinimeCategoryCommand(
			ResultListener<ShopListModel> resultListener, Context context,
			Class<ShopListModel> cls, boolean async, String targetUserNo) {
		super(resultListener, context, cls, async);
		this.targetUserNo = targetUserNo;
	}

	@Override
	public String getUrl() {
		return ConstApi.Shop.SHOP_CATEGORY_CHARGE_MINIME_LIST;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("categoryNo", String.valueOf(categoryNo));
		map.put("targetUserNo", targetUserNo);
		return map;
	}

}
