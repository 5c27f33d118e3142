/*
 * Extends UserNum and also holds a separate UserNum in resultData, which stays null until
 * setResultData is called.
 */
package com.allerio.apps.popcorn.model.join;

public class ResultJoinMemberSNS extends UserNum{
	
	private UserNum resultData;

	private static final long serialVersionUID = 7930807865658254654L;

	public UserNum getResultData() {
		return resultData;
	}

	public void setResultData(UserNum resultData) {
		this.resultData = resultData;
	}

}
