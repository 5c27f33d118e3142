/*
 * Wraps one FollowChannelData as resultData on top of BaseVo, returning and replacing that
 * reference directly with no null check.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class FollowChannelModel extends BaseVo {

	private static final long serialVersionUID = -1168365296715730504L;
	private FollowChannelData resultData;

	public FollowChannelData getResultData() {
		return resultData;
	}

	public void setResultData(FollowChannelData resultData) {
		this.resultData = resultData;
	}
}
