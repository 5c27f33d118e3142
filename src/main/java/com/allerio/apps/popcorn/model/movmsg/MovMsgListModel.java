/*
 * Holds a list result as an ArrayList of MovMsgItem. The getter and setter pass the same list
 * reference, so edits are shared.
 */
package com.allerio.apps.popcorn.model.movmsg;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class MovMsgListModel extends BaseVo {
	private static final long serialVersionUID = -1032762035173331031L;
	private ArrayList<MovMsgItem> resultData;
	public ArrayList<MovMsgItem> getResultData() {
		return resultData;
	}
	public void setResultData(ArrayList<MovMsgItem> resultData) {
		this.resultData = resultData;
	}
}
