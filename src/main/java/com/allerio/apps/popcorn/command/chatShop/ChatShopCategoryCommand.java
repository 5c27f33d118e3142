/*
 * Fetches the shop's category list from SHOP_CATEGORY_LIST, parsed as ChatShopCategoryData. The
 * command takes no input beyond what its base constructor needs.
 */
package com.allerio.apps.popcorn.command.chatShop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.chatShop.ChatShopCategoryData;

import java.util.Map;

public class ChatShopCategoryCommand extends AbstractPostCommand<ChatShopCategoryData> {

	public ChatShopCategoryCommand(ResultListener<ChatShopCategoryData> resultListener, Context context, Class<ChatShopCategoryData> clz, boolean showIndicator) {
		super(resultListener, context, clz, showIndicator);
	}

	@Override
	public String getUrl() {
		return ConstApi.Shop.SHOP_CATEGORY_LIST;
	}

	@Override
	public Map<String, String> getParameters() {
		// Null because the category list request is built with no parameters of its own.
		return null;
	}
}
