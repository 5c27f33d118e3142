/*
 * Response wrapper that holds one MoreMainSubData of live items. resultData is null until
 * setResultData is called.
 */
package com.allerio.apps.popcorn.model.more;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MoreLiveResult extends BaseVo{

	/**
	 * Serializable
	 */
	private static final long serialVersionUID = -748793055532237875L;
	
	private MoreMainSubData<MoreLiveItem> resultData;

	public MoreMainSubData<MoreLiveItem> getResultData() {
		return resultData;
	}

	public void setResultData(MoreMainSubData<MoreLiveItem> resultData) {
		this.resultData = resultData;
	}
	
	
}
