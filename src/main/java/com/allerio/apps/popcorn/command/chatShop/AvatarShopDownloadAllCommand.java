/*
 * Posts to the shop's SHOP_CATEGORY_AVATAR_ALL_DOWN endpoint and expects a plain BaseVo reply.
 * Beyond the constructor, the class only gives its post-command base a URL and no parameter map.
 */
package com.allerio.apps.popcorn.command.chatShop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

public class AvatarShopDownloadAllCommand  extends AbstractPostCommand<BaseVo>{

	public AvatarShopDownloadAllCommand(ResultListener<BaseVo> resultListener, Context context, Class<BaseVo> clz, boolean showIndicator) {
		super(resultListener, context, clz, showIndicator);
	}

	@Override
	public String getUrl() {
		return ConstApi.Shop.SHOP_CATEGORY_AVATAR_ALL_DOWN;
	}

	@Override
	public Map<String, String> getParameters() {
		// Null, so this command builds no parameters of its own.
		return null;
	}
}
