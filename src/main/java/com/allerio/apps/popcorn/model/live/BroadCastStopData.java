/*
 * BaseVo envelope whose resultData is one BroadCastStopResultData, null until set. Java
 * serialization still honors its package-private serialVersionUID.
 */
package com.allerio.apps.popcorn.model.live;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class BroadCastStopData extends BaseVo{
	private BroadCastStopResultData resultData;
	static final long serialVersionUID = -5721541186094672320L;
	public BroadCastStopResultData getResultData() {
		return resultData;
	}
	public void setResultData(BroadCastStopResultData resultData) {
		this.resultData = resultData;
	}
}
