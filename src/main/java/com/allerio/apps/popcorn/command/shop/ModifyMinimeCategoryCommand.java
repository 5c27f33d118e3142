/*
 * Posts a paged request for the modify-minime category list and parses the reply as ShopListModel.
 * The caller supplies the target user, page number and article count, while the category is fixed.
 */
package com.allerio.apps.popcorn.command.shop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.shop.ShopListModel;

import java.util.HashMap;
import java.util.Map;

public class ModifyMinimeCategoryCommand extends
		AbstractPostCommand<ShopListModel> {
	/**
	 * categoryNo is never changed from 1, and the initial 0 for articleCount is always replaced by
	 * the constructor argument.
	 */
	private int categoryNo = 1;
	private int pageNo;
	private int articleCount = 0;
	private String targetUserNo;

	public ModifyMinimeCategoryCommand(
			ResultListener<ShopListModel> resultListener, Context context,
			Class<ShopListModel> cls, boolean async, String targetUserNo,int pageNo,int articleCount) {
		super(resultListener, context, cls, async);
		this.targetUserNo = targetUserNo;
		this.pageNo = pageNo;
		this.articleCount = articleCount;
	}

	@Override
	public String getUrl() {
		return ConstApi.Shop.SHOP_CATEGORY_MODIFYMINIME_LIST;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("categoryNo", String.valueOf(categoryNo));
		map.put("targetUserNo", targetUserNo);
		// Both values are sent as decimal text. For example, page 2 with 20 articles gives pageNo
		// "2" and articleCount "20".
		map.put("pageNo", Integer.toString(pageNo));
		map.put("articleCount", Integer.toString(articleCount));
		
		return map;
	}

}
