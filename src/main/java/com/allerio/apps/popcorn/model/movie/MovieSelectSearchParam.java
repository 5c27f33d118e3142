/*
 * Holds the paging, search text and filter values for a movie selection query as a mutable bean.
 * Only the page size has a default, so every other field stays null until its setter runs.
 */
package com.allerio.apps.popcorn.model.movie;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MovieSelectSearchParam extends BaseVo {
	private static final long serialVersionUID = -700569194768901203L;
	private Integer pageNumber;
	/**
	 * Defaults to 12 items per page. setPageSize replaces it with whatever is passed, null
	 * included, with no range check.
	 */
	private Integer pageSize = 12;
	private String searchString;
	private String campaintype;
	private Integer userNo;
	private String isscrap;
	private Integer widgetseq;
	private String menuType;
	/**
	 * Kept as a String, so any date text is stored as given and nothing here parses it.
	 */
	private String regDt;
	
	public Integer getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public String getSearchString() {
		return searchString;
	}
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	public String getCampaintype() {
		return campaintype;
	}
	public void setCampaintype(String campaintype) {
		this.campaintype = campaintype;
	}
	public Integer getUserNo() {
		return userNo;
	}
	public void setUserNo(Integer userNo) {
		this.userNo = userNo;
	}
	public String getIsscrap() {
		return isscrap;
	}
	public void setIsscrap(String isscrap) {
		this.isscrap = isscrap;
	}
	public Integer getWidgetseq() {
		return widgetseq;
	}
	public void setWidgetseq(Integer widgetseq) {
		this.widgetseq = widgetseq;
	}
	public String getMenuType() {
		return menuType;
	}
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	public String getRegDt() {
		return regDt;
	}
	public void setRegDt(String regDt) {
		this.regDt = regDt;
	}
}
