/*
 * Wraps a single FollowChannelListData payload as resultData on top of BaseVo. The getter and
 * setter pass that reference through unchanged.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class FollowChannelListModel extends BaseVo {

	private static final long serialVersionUID = -6360246505452874504L;
	private FollowChannelListData resultData;

	public FollowChannelListData getResultData() {
		return resultData;
	}

	public void setResultData(FollowChannelListData resultData) {
		this.resultData = resultData;
	}
}
