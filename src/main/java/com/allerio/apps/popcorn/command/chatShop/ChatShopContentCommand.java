/*
 * Requests one page of shop content from SHOP_CONTENT_LIST. The constructor copies every paging,
 * category, tab and search value out of a ChatShopSearchParam, so later changes to that object do
 * not affect this command. getParameters then turns those copies into the string map for the
 * request.
 */
package com.allerio.apps.popcorn.command.chatShop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.chatShop.ChatShopContentData;
import com.allerio.apps.popcorn.shop.ChatShopSearchParam;

import java.util.HashMap;
import java.util.Map;

public class ChatShopContentCommand extends AbstractPostCommand<ChatShopContentData> {
	/**
	 * Boxed so that pageIndexCount can be absent (null), while the other two must be set before
	 * getParameters runs.
	 */
	private Integer pageNo, articleCount, pageIndexCount;
	private String categoryNo;
	private Integer tabState;
	private String search;
	/**
	 * Each field is read from param once, so param must be non-null.
	 */
	public ChatShopContentCommand(ResultListener<ChatShopContentData> resultListener, Context context, Class<ChatShopContentData> clz, boolean showIndicator,ChatShopSearchParam param) {
		super(resultListener, context, clz, showIndicator);
		this.pageNo = param.getPageNo();
		this.articleCount = param.getArticleCount();
		this.pageIndexCount = param.getPageIndexCount();
		this.categoryNo = param.getCategoryNo();
		this.tabState = param.getTabState();
		this.search = param.getSearch();
	}
	@Override
	public String getUrl() {
		return ConstApi.Shop.SHOP_CONTENT_LIST;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> requestParas = new HashMap<String, String>();
		// Integer.toString(int) unboxes pageNo, articleCount and tabState, so a null in any of
		// them throws NullPointerException here.
		requestParas.put("pageNo", Integer.toString(this.pageNo));
		requestParas.put("articleCount", Integer.toString(this.articleCount));
		requestParas.put("categoryNo", this.categoryNo);
		requestParas.put("tabState", Integer.toString(this.tabState));
		// Only an exactly empty search is left out; a null search is still put into the map. For
		// example, pageNo 1, articleCount 20, categoryNo "3", tabState 0 and search "" give four
		// entries.
		if(!"".equals(this.search)){
			requestParas.put("search", this.search);
		}
		
		// pageIndexCount is optional: it is sent only when set.
		if(this.pageIndexCount != null){
			requestParas.put("pageIndexCount", Integer.toString(this.pageIndexCount));
		}
		return requestParas;
	}
}
