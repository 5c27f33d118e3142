package com.allerio.apps.popcorn.model.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * Wrapper whose resultData holds the BroatCastResultData from a start request.
 */
public class BroatCastStartData  extends BaseVo{
	private BroatCastResultData resultData;
	static final long serialVersionUID = -8169382571885874871L;
	public BroatCastResultData getResultData() {
		return resultData;
	}
	public void setResultData(BroatCastResultData resultData) {
		this.resultData = resultData;
	}
	
}
