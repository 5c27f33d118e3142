/*
 * Collects paging, search and target-user inputs for a shop detail request. Only articleCount,
 * pageIndexCount, categoryNo and search have defaults. Otherwise every accessor passes values
 * through unchanged.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ShopDetailParam extends BaseVo {
	/**
	 * The defaults of 12 and 0 apply only until the setters run. Because these are Integer fields,
	 * passing null to setArticleCount or setPageIndexCount stores null.
	 */
	private Integer articleCount = 12;
	private Integer pageIndexCount = 0;
	/**
	 * categoryNo and search start as empty strings, not null, so an unset param returns "" from
	 * their getters.
	 */
	private String categoryNo = "";
	private String search = "";
	/**
	 * targetUserNo and page are ints and read 0 when never set. userTid, avatarTab, type and
	 * store_req read null.
	 */
	private int targetUserNo;
	private String userTid;
	private int page;
	private String avatarTab;
	private String type;
	private String store_req;

	public Integer getArticleCount() {
		return articleCount;
	}

	public void setArticleCount(Integer articleCount) {
		this.articleCount = articleCount;
	}

	public Integer getPageIndexCount() {
		return pageIndexCount;
	}

	public void setPageIndexCount(Integer pageIndexCount) {
		this.pageIndexCount = pageIndexCount;
	}

	public String getCategoryNo() {
		return categoryNo;
	}

	public void setCategoryNo(String categoryNo) {
		this.categoryNo = categoryNo;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public int getTargetUserNo() {
		return targetUserNo;
	}

	public void setTargetUserNo(int targetUserNo) {
		this.targetUserNo = targetUserNo;
	}

	public Integer getPage() {
		return page;
	}
	/**
	 * page is an int. getPage boxes it to an Integer and setPage unboxes its argument, so a null
	 * argument throws NullPointerException.
	 */
	public void setPage(Integer page) {
		this.page = page;
	}
	private static final long serialVersionUID = 8772867339777090515L;

	public String getAvatarTab() {
		return avatarTab;
	}
	public void setAvatarTab(String avatarTab) {
		this.avatarTab = avatarTab;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStore_req() {
		return store_req;
	}
	public void setStore_req(String store_req) {
		this.store_req = store_req;
	}

	public String getUserTid() {
		return userTid;
	}

	public void setUserTid(String userTid) {
		this.userTid = userTid;
	}
}
