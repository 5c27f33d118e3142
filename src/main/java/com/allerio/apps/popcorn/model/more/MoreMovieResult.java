/*
 * Response wrapper that holds one MoreMainSubData of movie items. resultData is null until
 * setResultData is called.
 */
package com.allerio.apps.popcorn.model.more;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MoreMovieResult extends BaseVo{

	/**
	 * Serializable
	 */
	private static final long serialVersionUID = -4789697290472745383L;
	
	private MoreMainSubData<MoreMovieItem> resultData;

	public MoreMainSubData<MoreMovieItem> getResultData() {
		return resultData;
	}

	public void setResultData(MoreMainSubData<MoreMovieItem> resultData) {
		this.resultData = resultData;
	}
	
}
