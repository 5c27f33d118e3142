/*
 * Holds a response's result rows as AvatarCategoryItem entries in a concrete ArrayList. It is kept
 * apart from the List of AvatarCategoryListResultData used by AvatarCategoryListModel.
 */
package com.allerio.apps.popcorn.model.avatar;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class AvatarCategoryModel extends BaseVo{
	private static final long serialVersionUID = -8207218187739353141L;
	
	/**
	 * The field is typed ArrayList, so setResultData accepts only an ArrayList and not any other
	 * List.
	 */
	private ArrayList<AvatarCategoryItem> resultData;

	public ArrayList<AvatarCategoryItem> getResultData() {
		return resultData;
	}

	public void setResultData(ArrayList<AvatarCategoryItem> resultData) {
		this.resultData = resultData;
	}

}
