/*
 * Holds one ChannelListData result behind a getter and setter; unlike ChannelListItem, it does not
 * implement Parcelable.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ChannelListModel extends BaseVo {

	private static final long serialVersionUID = 5537660111001177175L;
	private ChannelListData resultData;

	public ChannelListData getResultData() {
		return resultData;
	}
	public void setResultData(ChannelListData resultData) {
		this.resultData = resultData;
	}
}
