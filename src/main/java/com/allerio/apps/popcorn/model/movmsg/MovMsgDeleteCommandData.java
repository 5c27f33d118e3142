/*
 * Wraps one MovMsgResultData as the result of a delete command; it stays null until setResultData
 * is called.
 */
package com.allerio.apps.popcorn.model.movmsg;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MovMsgDeleteCommandData extends BaseVo {
	private static final long serialVersionUID = -1583361153967394707L;
	private MovMsgResultData resultData;
	public MovMsgResultData getResultData() {
		return resultData;
	}
	public void setResultData(MovMsgResultData resultData) {
		this.resultData = resultData;
	}
}
