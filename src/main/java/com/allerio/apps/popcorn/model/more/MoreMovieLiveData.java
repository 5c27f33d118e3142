/*
 * Response wrapper whose MoreMovieLiveResultData is created at construction. getResultData
 * therefore returns non-null unless a caller sets null.
 */
package com.allerio.apps.popcorn.model.more;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MoreMovieLiveData extends BaseVo{

	/**
	 * Serializable
	 */
	private static final long serialVersionUID = 7633926023928508941L;
	
	private MoreMovieLiveResultData resultData = new MoreMovieLiveResultData();

	public MoreMovieLiveResultData getResultData() {
		return resultData;
	}

	public void setResultData(MoreMovieLiveResultData resultData) {
		this.resultData = resultData;
	}
}
