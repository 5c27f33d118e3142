/*
 * Wraps one MovMsgViewData as the result of a view command; it stays null until setResultData is
 * called.
 */
package com.allerio.apps.popcorn.model.movmsg;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MovMsgViewCommandData extends BaseVo {

	private static final long serialVersionUID = -1387584410715091434L;
	private MovMsgViewData resultData;

	public MovMsgViewData getResultData() {
		return resultData;
	}

	public void setResultData(MovMsgViewData resultData) {
		this.resultData = resultData;
	}
}
