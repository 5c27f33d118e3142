/*
 * Wraps a single GoodResultItem in resultData on top of BaseVo. The getter and setter pass that
 * reference through unchanged.
 */
package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class GoodResult extends BaseVo{ 
	private static final long serialVersionUID = 788987071865237187L;
	
	private GoodResultItem resultData;

	public GoodResultItem getResultData() {
		return resultData;
	}

	public void setResultData(GoodResultItem resultData) {
		this.resultData = resultData;
	}

	
	
}
