/*
 * Response wrapper that holds one MoreMainSubData of avatar items. resultData is null until
 * setResultData is called.
 */
package com.allerio.apps.popcorn.model.more;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MoreAvatarResult extends BaseVo{

	/**
	 * Serializable
	 */
	private static final long serialVersionUID = 5953509573569214290L;
	
	private MoreMainSubData<MoreAvatarItem> resultData;

	public MoreMainSubData<MoreAvatarItem> getResultData() {
		return resultData;
	}

	public void setResultData(MoreMainSubData<MoreAvatarItem> resultData) {
		this.resultData = resultData;
	}
	
}
