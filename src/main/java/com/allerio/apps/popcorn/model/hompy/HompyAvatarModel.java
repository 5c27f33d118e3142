/*
 * Wraps a single HompyAvatarData. The field is named data but its accessors are getResultData and
 * setResultData, so bean-style tools expose it as resultData while field-based tools see data.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class HompyAvatarModel extends BaseVo {

	private static final long serialVersionUID = -3619500081801402457L;
	
	private HompyAvatarData data;

	public HompyAvatarData getResultData() {
		return data;
	}

	public void setResultData(HompyAvatarData data) {
		this.data = data;
	}

}
