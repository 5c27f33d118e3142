/*
 * Pairs an integer result with four separately held SearchList groups, VODE, LVOD, AVAT and PHOT,
 * any of which stays null until it is set.
 */
package com.allerio.apps.popcorn.model.search;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class SearchResult extends BaseVo {

	private static final long serialVersionUID = 4803569280698370591L;

	private int result;
	private SearchList VODE;
	private SearchList LVOD;
	private SearchList AVAT;
	private SearchList PHOT;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public SearchList getVODE() {
		return VODE;
	}

	/**
	 * Each setter assigns its upper-case field directly; the differently cased parameter name
	 * keeps the two apart without this.
	 */
	public void setVODE(SearchList vODE) {
		VODE = vODE;
	}

	public SearchList getLVOD() {
		return LVOD;
	}

	public void setLVOD(SearchList lVOD) {
		LVOD = lVOD;
	}

	public SearchList getAVAT() {
		return AVAT;
	}

	public void setAVAT(SearchList aVAT) {
		AVAT = aVAT;
	}

	public SearchList getPHOT() {
		return PHOT;
	}

	public void setPHOT(SearchList pHOT) {
		PHOT = pHOT;
	}
}
