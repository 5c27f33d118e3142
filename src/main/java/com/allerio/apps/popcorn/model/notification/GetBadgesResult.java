/*
 * Wraps a list of BadgeItemInfo entries on top of BaseVo and exposes it through one getter and one
 * setter.
 */
package com.allerio.apps.popcorn.model.notification;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.List;

public class GetBadgesResult extends BaseVo {
	private static final long serialVersionUID = -4835049296837757902L;
    
	List<BadgeItemInfo> resultData;
	public List<BadgeItemInfo> getResultData() {
		return resultData;
	}

	public void setResultData(List<BadgeItemInfo> resultData) {
		this.resultData = resultData;
	}
}
