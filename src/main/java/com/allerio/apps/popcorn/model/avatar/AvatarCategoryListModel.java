/*
 * Holds a response's list of category rows in resultData; the getter and setter hand the same list
 * reference in and out and copy nothing.
 */
package com.allerio.apps.popcorn.model.avatar;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.List;

public class AvatarCategoryListModel extends BaseVo {
	private static final long serialVersionUID = -9199217853013124349L;

	/**
	 * Stays null until setResultData is called, because no empty list is created by default.
	 */
	private List<AvatarCategoryListResultData> resultData;

	public List<AvatarCategoryListResultData> getResultData() {
		return resultData;
	}

	public void setResultData(List<AvatarCategoryListResultData> resultData) {
		this.resultData = resultData;
	}

	
}
