/*
 * Posts a paged request for the items of a charged minime category, or of the book list when type
 * is "4", and parses the reply as ShopDetailContentData. The constructor copies every field out of
 * a ShopDetailParam once, so later changes to that object do not reach the request. getUrl picks
 * the endpoint from type, and getParameters turns the copied fields into form values, leaving out
 * the optional ones that are unset.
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

import org.apache.commons.lang.StringUtils;

public class ChargeMinimeDetailContentCommand extends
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
	public ChargeMinimeDetailContentCommand(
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
		// isNotEmpty guards the equals call, so a null or empty type falls to the charge minime
		// list. For example, type "4" gives the book list, while "1" or null gives the charge
		// minime list.
		if (StringUtils.isNotEmpty(type) && type.equals("4")) {
			return ConstApi.Shop.SHOP_CATEGORY_DETAIL_CY_BOOK_LIST;
		} else {
			return ConstApi.Shop.SHOP_CATEGORY_DETAIL_CHARGE_MINIME_LIST;
		}
		
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> params = new HashMap<String, String>();
		// targetUserNo and page are unboxed here, so both must be non-null or Integer.toString
		// throws a NullPointerException.
		params.put("targetUserNo", Integer.toString(targetUserNo));
		params.put("page", Integer.toString(page));
		if (this.articleCount != null) {
			params.put("articleCount", Integer.toString(articleCount));
		}
		if (this.pageIndexCount != null) {
			params.put("pageIndexCount", Integer.toString(pageIndexCount));
		}
		params.put("categoryNo", categoryNo);
		// Only an empty search is dropped; a null search still goes in as a null value.
		if (!"".equals(search)) {
			params.put("search", search);
		}
		params.put("avatarTab", avatarTab);
		params.put("type", type);
		// The value from getStore_req is sent under the key store_seq.
		params.put("store_seq", storeReq);
		params.put("userTid", userTid);
		return params;

	}

}
