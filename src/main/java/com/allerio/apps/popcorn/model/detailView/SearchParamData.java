/*
 * Holds a set of string search criteria as a plain bean; each setter stores its argument unchanged
 * and each getter returns it, so nothing is validated or defaulted here.
 */
package com.allerio.apps.popcorn.model.detailView;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class SearchParamData extends BaseVo {

	private String contentTypeCode;
	/**
	 * contentNo is a String here while MovieInfoData keeps its contentNo as an int, so values
	 * moving between the two need conversion.
	 */
	private String contentNo;
	private String jjang2yaTypeCode;
	private String searchDate;
	private String delYn;
	
	public String getContentTypeCode() {
		return contentTypeCode;
	}
	public void setContentTypeCode(String contentTypeCode) {
		this.contentTypeCode = contentTypeCode;
	}
	public String getContentNo() {
		return contentNo;
	}
	public void setContentNo(String contentNo) {
		this.contentNo = contentNo;
	}
	public String getJjang2yaTypeCode() {
		return jjang2yaTypeCode;
	}
	public void setJjang2yaTypeCode(String jjang2yaTypeCode) {
		this.jjang2yaTypeCode = jjang2yaTypeCode;
	}
	public String getSearchDate() {
		return searchDate;
	}
	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}
	public String getDelYn() {
		return delYn;
	}
	public void setDelYn(String delYn) {
		this.delYn = delYn;
	}
	
	
	
}
