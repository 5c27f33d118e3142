/*
 * Posts a request for the saved-item count of a category and parses the reply as SaveItemData. The
 * useTargetUser flag fixed at construction selects the endpoint and decides whether the caller's
 * target user or "0" is sent, which keeps both choices consistent.
 */
package com.allerio.apps.popcorn.command.shop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.shop.SaveItemData;

import java.util.HashMap;
import java.util.Map;

public class SaveItemCommand extends AbstractPostCommand<SaveItemData>{
	private String targetUserNo;
	private int categoryNo;
	private boolean useTargetUser = false;
	public SaveItemCommand(ResultListener<SaveItemData> resultListener,
			Context context, Class<SaveItemData> cls, boolean async, String targetUserNo, int categoryNo, boolean isUseTargetUser) {
		super(resultListener, context, cls, async);
		this.targetUserNo = targetUserNo;
		this.categoryNo = categoryNo;
		this.useTargetUser = isUseTargetUser;
	}

	
	@Override
	public String getUrl()
	{
		if (useTargetUser) {
			// With a target user the saved-item count endpoint is used; otherwise the no-save one
			// is used.
			return ConstApi.Shop.SHOP_SAVE_ITEM_CATEGORY_COUNT;
		} else {
			return ConstApi.Shop.SHOP_NO_SAVE_ITEM_CATEGORY_COUNT;
		}
	}

	@Override
	public Map<String, String> getParameters()
	{
		Map<String, String> map = new HashMap<String, String>();
		if (useTargetUser) {
			map.put("targetUserNo", targetUserNo);
		} else {
			// For example, with useTargetUser false and categoryNo 3, the map holds targetUserNo
			// "0" and categoryNo "3", whatever targetUserNo was passed.
			map.put("targetUserNo", "0");
		}
		
		map.put("categoryNo", Integer.toString(categoryNo));
		return map;
	}

}
