/*
 * Carries a single react sequence value, kept as a String, on top of the state that BaseVo
 * supplies.
 */
package com.allerio.apps.popcorn.model.reply;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ReactByPostResultData extends BaseVo {
	
	private static final long serialVersionUID = -3384280616964739994L;
	
	private String reactSeq;

	public String getReactSeq() {
		return reactSeq;
	}

	public void setReactSeq(String reactSeq) {
		this.reactSeq = reactSeq;
	}

}
