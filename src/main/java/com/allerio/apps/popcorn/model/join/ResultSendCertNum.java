/*
 * Extends SendCertNum and also holds a separate SendCertNum in resultData, which stays null until
 * setResultData is called.
 */
package com.allerio.apps.popcorn.model.join;

public class ResultSendCertNum extends SendCertNum{
	private SendCertNum resultData;

	private static final long serialVersionUID = -5390952612033020094L;

	public SendCertNum getResultData() {
		return resultData;
	}

	public void setResultData(SendCertNum resultData) {
		this.resultData = resultData;
	}

}
