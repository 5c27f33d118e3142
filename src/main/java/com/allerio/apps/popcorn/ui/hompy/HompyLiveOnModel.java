/*
 * Holds the result list of a LIVEON list response, alongside the common response fields inherited
 * from BaseVo.
 */
package com.allerio.apps.popcorn.ui.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

/**
 * @desc LIVEON 목록 결과
 */

public class HompyLiveOnModel extends BaseVo {

	private static final long serialVersionUID = 4974898980981643748L;

	private ArrayList<LiveOnItem> resultData;

	public ArrayList<LiveOnItem> getResultData() {
		return resultData;
	}

	public void setResultData(ArrayList<LiveOnItem> resultData) {
		this.resultData = resultData;
	}
}
