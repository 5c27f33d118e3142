/*
 * Wraps a list of HompyAvatarItem rows; the setter keeps, and the getter returns, the same list
 * reference, so changes made through either one are shared.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class HompyAvatarData extends BaseVo {
	private static final long serialVersionUID = 7107662542807525634L;
	private ArrayList<HompyAvatarItem> row;

	public ArrayList<HompyAvatarItem> getRow() {
		return row;
	}

	public void setRow(ArrayList<HompyAvatarItem> row) {
		this.row = row;
	}

}
