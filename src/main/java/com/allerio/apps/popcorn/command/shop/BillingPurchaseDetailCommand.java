/*
 * Posts a request for the detail of one purchased shop item and parses the reply as
 * ShopDetailContentData. The seq and type given at construction identify the item, while the
 * user's tid is read from the application singleton each time the parameters are built.
 */
package com.allerio.apps.popcorn.command.shop;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.shop.ShopDetailContentData;

import java.util.HashMap;
import java.util.Map;

public class BillingPurchaseDetailCommand extends AbstractPostCommand<ShopDetailContentData>
{

	private String seq;
	private String type;
	
	public BillingPurchaseDetailCommand(ResultListener<ShopDetailContentData> resultListener, Context context, boolean async, String seq, String type)
	{
		super(resultListener, context, ShopDetailContentData.class, async);
		this.seq = seq;
		this.type = type;
	}
	@Override
	public String getUrl()
	{
		return ConstApi.Shop.BILLING_PURCHASE_DETAIL;
	}

	@Override
	public Map<String, String> getParameters()
	{
		Map<String, String> map = new HashMap<String, String>();
		// The tid is read at request time rather than stored, so the map carries whatever tid the
		// application holds when getParameters runs.
		map.put("tid", ChocoApplication.getInstance().getUserTid());
		map.put("seq", seq);
		map.put("type", type);
		return map;
	}

}
