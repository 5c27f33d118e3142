/*
 * Wraps one MovMsgResultData as the result of a list command; it stays null until setResultData is
 * called.
 */
package com.allerio.apps.popcorn.model.movmsg;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MovMsgListCommandData extends BaseVo {
	private static final long serialVersionUID = -1032762035173331031L;
	private MovMsgResultData resultData;
	public MovMsgResultData getResultData() {
		return resultData;
	}
	public void setResultData(MovMsgResultData resultData) {
		this.resultData = resultData;
	}
}
