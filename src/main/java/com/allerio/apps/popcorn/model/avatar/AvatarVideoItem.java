/*
 * Response wrapper whose resultData is a single AvatarVideoResultData rather than a list.
 */
package com.allerio.apps.popcorn.model.avatar;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class AvatarVideoItem extends BaseVo {

	private static final long serialVersionUID = 8141201687144487238L;

	/**
	 * Null until setResultData is called.
	 */
	private AvatarVideoResultData resultData;

	public AvatarVideoResultData getResultData() {
		return resultData;
	}

	public void setResultData(AvatarVideoResultData resultData) {
		this.resultData = resultData;
	}
	
}
