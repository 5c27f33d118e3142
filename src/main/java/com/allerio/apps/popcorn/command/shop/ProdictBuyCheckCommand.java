/*
 * Posts a check for one minime product for a target user and parses the answer as
 * MinimeDownCheckModel. The product is identified by its category, set and product numbers. All
 * values are kept as strings and passed to the request unchanged.
 */
package com.allerio.apps.popcorn.command.shop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.shop.MinimeDownCheckModel;

import java.util.HashMap;
import java.util.Map;

public class ProdictBuyCheckCommand extends AbstractPostCommand<MinimeDownCheckModel>
{
	private String targetUserNo;

	private String categoryNo;
	
	private String setSeq;
	
	private String productSeq;
	
	public ProdictBuyCheckCommand(ResultListener<MinimeDownCheckModel> resultListener, Context context, Class<MinimeDownCheckModel> cls, boolean async, String targetUserNo, String categoryNo, String setSeq, String productSeq)
	{
		super(resultListener, context, cls, async);
		
		this.categoryNo = categoryNo;
		this.targetUserNo = targetUserNo;
		this.setSeq = setSeq;
		this.productSeq = productSeq;
	}

	@Override
	public String getUrl()
	{
		return ConstApi.Shop.SHOP_CATEGORY_MIMIME_CHECK_LIST;
	}

	@Override
	public Map<String, String> getParameters()
	{
		Map<String, String> map = new HashMap<String, String>();
		// String.valueOf on the String categoryNo only changes a null into the text "null". The
		// other values go in as given, null included.
		map.put("categoryNo", String.valueOf(categoryNo));
		map.put("targetUserNo", targetUserNo);
		// The set and product numbers are sent under the snake_case keys set_seq and product_seq.
		map.put("set_seq", setSeq);
		map.put("product_seq", productSeq);
		return map;
	}

}
