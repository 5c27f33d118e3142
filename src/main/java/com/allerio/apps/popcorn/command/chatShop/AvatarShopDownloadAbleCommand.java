/*
 * Asks the shop's SHOP_CATEGORY_AVATAR_IS_ALL_DOWN endpoint for a reply parsed as
 * AvatarShopDownloadAbleResult. The class only supplies that URL and a null parameter map to its
 * AbstractPostCommand base.
 */
package com.allerio.apps.popcorn.command.chatShop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.chatShop.AvatarShopDownloadAbleResult;

import java.util.Map;

public class AvatarShopDownloadAbleCommand  extends AbstractPostCommand<AvatarShopDownloadAbleResult>{

	public AvatarShopDownloadAbleCommand(ResultListener<AvatarShopDownloadAbleResult> resultListener, Context context, Class<AvatarShopDownloadAbleResult> clz, boolean showIndicator) {
		super(resultListener, context, clz, showIndicator);
	}

	@Override
	public String getUrl() {
		return ConstApi.Shop.SHOP_CATEGORY_AVATAR_IS_ALL_DOWN;
	}

	@Override
	public Map<String, String> getParameters() {
		// Null rather than an empty map, so this command builds no request parameters of its own.
		return null;
	}
}
