/*
 * Requests the acticon category list from the shop as a POST, with the response parsed into
 * ShopListModel and delivered through the ResultListener handed to the base command. The base
 * class calls getUrl and getParameters, and this class only supplies the fixed endpoint and two
 * form fields.
 */
package com.allerio.apps.popcorn.command.shop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.shop.ShopListModel;

import java.util.HashMap;
import java.util.Map;

public class ActiconCategoryCommand extends AbstractPostCommand<ShopListModel>
{
	/**
	 * Never reassigned, so every request sends categoryNo "1" alongside the caller's targetUserNo.
	 */
	private int categoryNo = 1;

	private String targetUserNo;

	public ActiconCategoryCommand(ResultListener<ShopListModel> resultListener,
			Context context, Class<ShopListModel> cls, boolean async,
			String targetUserNo) {
		super(resultListener, context, cls, async);
		this.targetUserNo = targetUserNo;
	}

	@Override
	public String getUrl()
	{
		return ConstApi.Shop.SHOP_CATEGORY_ACTICON_LIST;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("categoryNo", String.valueOf(categoryNo));
		map.put("targetUserNo", targetUserNo);
		return map;
	}

}
