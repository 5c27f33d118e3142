package com.allerio.apps.popcorn.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ChatShopSearchParam extends BaseVo {
	private static final long serialVersionUID = 8772867339777090515L;
    
	/**
	 * Defaults give page 1 with 12 items and empty filters, so a fresh instance is a usable
	 * first-page query.
	 */
	private String locale = "";
	/**
	 * Boxed Integers, so a setter can store null and override these defaults.
	 */
	private Integer pageNo = 1;
	private Integer articleCount = 12;
	/**
	 * Starts at 0, unlike pageNo, which starts at 1.
	 */
	private Integer pageIndexCount = 0;
	private String categoryNo = "";
	/**
	 * Tab index defaults to 0.
	 */
	private Integer tabState = 0;
	private String search = "";
	
	/** 
	 * 조회할 Url로 넘어갈 사용자번호
	 * */
	private String userNo;

	/**
	 * @return the locale
	 */
	public String getLocale() {
		return locale;
	}

	/**
	 * @param locale the locale to set
	 */
	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * @return the pageNo
	 */
	public Integer getPageNo() {
		return pageNo;
	}

	/**
	 * @param pageNo the pageNo to set
	 */
	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * @return the articleCount
	 */
	public Integer getArticleCount() {
		return articleCount;
	}

	/**
	 * @param articleCount the articleCount to set
	 */
	public void setArticleCount(Integer articleCount) {
		this.articleCount = articleCount;
	}

	/**
	 * @return the pageIndexCount
	 */
	public Integer getPageIndexCount() {
		return pageIndexCount;
	}

	/**
	 * @param pageIndexCount the pageIndexCount to set
	 */
	public void setPageIndexCount(Integer pageIndexCount) {
		this.pageIndexCount = pageIndexCount;
	}

	/**
	 * @return the categoryNo
	 */
	public String getCategoryNo() {
		return categoryNo;
	}

	/**
	 * @param categoryNo the categoryNo to set
	 */
	public void setCategoryNo(String categoryNo) {
		this.categoryNo = categoryNo;
	}

	/**
	 * @return the tabState
	 */
	public Integer getTabState() {
		return tabState;
	}

	/**
	 * @param tabState the tabState to set
	 */
	public void setTabState(Integer tabState) {
		this.tabState = tabState;
	}

	/**
	 * @return the search
	 */
	public String getSearch() {
		return search;
	}

	/**
	 * @param search the search to set
	 */
	public void setSearch(String search) {
		this.search = search;
	}

	/**
	 * 조회할 Url로 넘어갈 사용자번호
	 * @return the userNo
	 */
	public String getUserNo() {
		return userNo;
	}

	/**
	 * 조회할 Url로 넘어갈 사용자번호
	 * @param userNo the userNo to set
	 */
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
}
