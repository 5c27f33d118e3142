/*
 * Fetches gift-shop banners with a GET request and parses the reply as BannerListModel. The caller
 * picks which banner slot to load through the gbn value, normally one of the three PARAMETER_GBN_
 * constants, and it is sent as the only query field.
 */
package com.allerio.apps.popcorn.command.shop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractGetCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.model.shop.BannerListModel;

import java.util.HashMap;
import java.util.Map;

public class BannerGiftShopCommand extends
		AbstractGetCommand<BannerListModel> {
	public final static String PARAMETER_GBN_TOP = "top";
	public final static String PARAMETER_GBN_MIDDLE = "middle";
	public final static String PARAMETER_GBN_MINIME = "minime";
	
	private String gbn;
	
	public BannerGiftShopCommand(ResultListener<BannerListModel> resultListener, Context context, boolean async, String gbn) {
		super(resultListener, context, BannerListModel.class, async);
		this.gbn = gbn;
	}
	@Override
	public Map<String, String> getParameters()
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gbn", gbn);
		return map;
	}

	@Override
	public String getUrl() {
		// Unlike the other shop commands, the address is a fixed absolute one written here rather
		// than taken from ConstApi.
		return "http://www.giftmall.example/mall/iface/cyapp/banner_giftshop.asp";
	}

}
