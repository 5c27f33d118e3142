/*
 * Wraps one JoinInfo as resultData inside a BaseVo. getResultData returns whatever setResultData
 * last stored, and null before that.
 */
package com.allerio.apps.popcorn.model.setting;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * User Info
 */
public class JoinInfoResult extends BaseVo{
	private static final long serialVersionUID = -6674454269132889989L;
	private JoinInfo resultData;
	public JoinInfo getResultData() {
		return resultData;
	}
	public void setResultData(JoinInfo resultData) {
		this.resultData = resultData;
	}
}
