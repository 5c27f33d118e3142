/*
 * Wraps one PlayerResultData on top of BaseVo; the nested movie info and master data are reached
 * through getResultData().
 */
package com.allerio.apps.popcorn.model.player;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class PlayerContents extends BaseVo {
	static final long serialVersionUID = 5357496985405260585L;

	private PlayerResultData resultData;

	public PlayerResultData getResultData() {
		return resultData;
	}

	public void setResultData(PlayerResultData resultData) {
		this.resultData = resultData;
	}
}
