/*
 * Wraps the list of HompyAvatarTodayItem entries under resultData, storing and returning the
 * caller's own list reference, so a null list stays null.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class HompyAvatarTodayModel extends BaseVo {

	private static final long serialVersionUID = -5538131401247467054L;
	
	private ArrayList<HompyAvatarTodayItem> resultData;

	public ArrayList<HompyAvatarTodayItem> getResultData() {
		return resultData;
	}

	public void setResultData(ArrayList<HompyAvatarTodayItem> resultData) {
		this.resultData = resultData;
	}

}
