/*
 * Response wrapper whose resultData is created when the object is built, so getResultData returns
 * a non-null value unless a caller sets null.
 */
package com.allerio.apps.popcorn.model.more;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MoreMainCommandData extends BaseVo{

	/**
	 * Serializable
	 */
	private static final long serialVersionUID = -3035628718203161769L;
	
	/**
	 * Created eagerly, which lets callers fill the nested lists without first creating the
	 * container.
	 */
	private MoreMainResultData resultData = new MoreMainResultData();

	public MoreMainResultData getResultData() {
		return resultData;
	}

	public void setResultData(MoreMainResultData resultData) {
		this.resultData = resultData;
	}
	
}
