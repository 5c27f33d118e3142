/*
 * Wraps a list of MinimeDownCheckResultData rows as resultData inside a BaseVo. No default is
 * assigned, so the list is null until setResultData is called.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class MinimeDownCheckModel extends BaseVo {

	private static final long serialVersionUID = -2152987570046929131L;

	private ArrayList<MinimeDownCheckResultData> resultData;
	
	public ArrayList<MinimeDownCheckResultData> getResultData() {
		return resultData;
	}
	
	public void setResultData(ArrayList<MinimeDownCheckResultData> resultData) {
		this.resultData = resultData;
	}
}
