/*
 * Extends CodeValue, so besides its own list of CodeValue entries it also carries a
 * noticeClassCode, noticeClassName and blockYn of its own.
 */
package com.allerio.apps.popcorn.model.notification.setting;

import java.util.ArrayList;

public class ResultNotify extends CodeValue {

	private static final long serialVersionUID = 8552388145239817894L;

	private ArrayList<CodeValue> resultData;

	public ArrayList<CodeValue> getResultData() {
		return resultData;
	}

	public void setResultData(ArrayList<CodeValue> resultData) {
		this.resultData = resultData;
	}
}
