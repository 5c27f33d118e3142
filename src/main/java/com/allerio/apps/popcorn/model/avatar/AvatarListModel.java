/*
 * Holds a response's avatar rows as AvatarListItem entries in an ArrayList, and the getter returns
 * the stored list itself, so a caller's changes show in this model.
 */
package com.allerio.apps.popcorn.model.avatar;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class AvatarListModel extends BaseVo{
	private static final long serialVersionUID = -2152987570046929131L;

	/**
	 * Null until setResultData is called, so callers must check before iterating.
	 */
	private ArrayList<AvatarListItem> resultData;

	public ArrayList<AvatarListItem> getResultData() {
		return resultData;
	}

	public void setResultData(ArrayList<AvatarListItem> resultData) {
		this.resultData = resultData;
	}
	
	
}
