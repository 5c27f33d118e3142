/*
 * Posts a paged request for the items of a minime category and parses the reply as
 * ShopDetailContentData. The constructor copies each value out of a ShopDetailParam once, and
 * getParameters later turns those copies into form values for the single fixed endpoint. Optional
 * counts and an empty search are left out of the request.
 */
package com.allerio.apps.popcorn.command.shop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.shop.ShopDetailContentData;
import com.allerio.apps.popcorn.model.shop.ShopDetailParam;

import java.util.HashMap;
import java.util.Map;

public class MinimeDetailContentCommand extends
		AbstractPostCommand<ShopDetailContentData> {

	private Integer targetUserNo;

	private Integer page;

	private Integer articleCount;

	private Integer pageIndexCount;

	private String categoryNo;

	private String search;
	
	private String avatarTab;
	
	private String type;
	
	private String storeReq;
	private String userTid ;
	public MinimeDetailContentCommand(
			ResultListener<ShopDetailContentData> resultListener,
			Context context, Class<ShopDetailContentData> cls, boolean async,
			ShopDetailParam shopDetailParam) {
		super(resultListener, context, cls, async);

		this.targetUserNo = shopDetailParam.getTargetUserNo();
		this.page = shopDetailParam.getPage();
		this.articleCount = shopDetailParam.getArticleCount();
		this.pageIndexCount = shopDetailParam.getPageIndexCount();
		this.categoryNo = shopDetailParam.getCategoryNo();
		this.search = shopDetailParam.getSearch();
		this.avatarTab = shopDetailParam.getAvatarTab();
		this.type = shopDetailParam.getType();
		this.storeReq = shopDetailParam.getStore_req();
		this.userTid = shopDetailParam.getUserTid() ;
 	}

	@Override
	public String getUrl() {
		return ConstApi.Shop.SHOP_DETAIL_MINIME_LIST;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> params = new HashMap<String, String>();
		// Both targetUserNo and page are unboxed here, so a null in either throws a
		// NullPointerException when the parameters are built.
		params.put("targetUserNo", Integer.toString(targetUserNo));
		params.put("page", Integer.toString(page));
		// Null counts are skipped, so the server gets no articleCount or pageIndexCount key at
		// all.
		if (this.articleCount != null) {
			params.put("articleCount", Integer.toString(articleCount));
		}
		if (this.pageIndexCount != null) {
			params.put("pageIndexCount", Integer.toString(pageIndexCount));
		}
		params.put("categoryNo", categoryNo);
		// Compares against the empty string only, so a null search is still put, as a null value.
		if (!"".equals(search)) {
			params.put("search", search);
		}
		params.put("avatarTab", avatarTab);
		params.put("type", type);
		// The store_req value travels under the key store_seq.
		params.put("store_seq", storeReq);
		params.put("userTid", userTid);
		return params;

	}

}
