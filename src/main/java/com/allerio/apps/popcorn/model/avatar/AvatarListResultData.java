/*
 * Holds avatar rows under the name avtList rather than resultData, storing and returning the
 * ArrayList by reference without copying.
 */
package com.allerio.apps.popcorn.model.avatar;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class AvatarListResultData extends BaseVo {

	private static final long serialVersionUID = 4519203239460844429L;
	/**
	 * Null until setAvtList is called.
	 */
	private ArrayList<AvatarListItem> avtList;

	public ArrayList<AvatarListItem> getAvtList() {
		return avtList;
	}

	public void setAvtList(ArrayList<AvatarListItem> avtList) {
		this.avtList = avtList;
	}
	
}
