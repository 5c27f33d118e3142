/*
 * Posts a request to the endpoint for downloading all free shop items at once and parses the reply
 * as BaseVo. It carries no parameters of its own.
 */
package com.allerio.apps.popcorn.command.shop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

public class ShopDownloadAllCommand extends AbstractPostCommand<BaseVo>
{
	public ShopDownloadAllCommand(ResultListener<BaseVo> resultListener, Context context, Class<BaseVo> cls, boolean async) {
		super(resultListener, context, cls, async);
	}

	@Override
	public String getUrl()
	{
		return ConstApi.Shop.SHOP_CATEGORY_FREE_ALL_DOWN;
	}

	@Override
	public Map<String, String> getParameters()
	{
		// The result is null rather than an empty map, so anything reading these parameters has to
		// allow for null.
		return null;
	}
}
