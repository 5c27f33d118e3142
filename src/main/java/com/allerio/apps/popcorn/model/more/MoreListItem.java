package com.allerio.apps.popcorn.model.more;

/**
 * Request parameters for a list query, with defaults of type 0, 20 items and page 1.
 */
public class MoreListItem{

	private Integer typeCode = 0; // TypeCode : 0-추천 아바타, 1-실시간라이브, 2-최신등록무비 3-근처 추천 무비 4-추천 아틱 5-라이브속보 99-friendbox
	/**
	 * Default page size is 20 items.
	 */
	private Integer articleCount = 20; //불러와야하는 리스트의 수
	private String tab = ""; // 방송무비의 경우 - all , best , kid 정의되있음.
	private String movieTab = ""; // 최신무비보기일경우 - old, new , 99
	private String order = ""; // 최신무비 보기에서의 정렬기준 - RN 기본, hit 인기순, replyCnt 댓글순
	/**
	 * Starts at 1, so the first page is 1 rather than 0.
	 */
	private Integer rn = 1; // RN - 페이지 넘버개념 ( 클라이언트에서 리스트카운트를 체크후에 페이징을 결정지음 )
	private String lastRegDt = ""; // 최신등록무비 위치기반에서 사용됨 - 마지막으로 등록된 일자 및 시간을 99로 보내면됨.
	
	public Integer getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(Integer typeCode) {
		this.typeCode = typeCode;
	}
	public Integer getArticleCount() {
		return articleCount;
	}
	public void setArticleCount(Integer articleCount) {
		this.articleCount = articleCount;
	}
	public String getTab() {
		return tab;
	}
	public void setTab(String tab) {
		this.tab = tab;
	}
	public String getMovieTab() {
		return movieTab;
	}
	public void setMovieTab(String movieTab) {
		this.movieTab = movieTab;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public Integer getRn() {
		return rn;
	}
	public void setRn(Integer rn) {
		this.rn = rn;
	}
	public String getLastRegDt() {
		return lastRegDt;
	}
	public void setLastRegDt(String lastRegDt) {
		this.lastRegDt = lastRegDt;
	}
	
}
