/*
 * Holds one ProfileModel as the result payload on top of BaseVo; resultData stays null until
 * setResultData is called.
 */
package com.allerio.apps.popcorn.model.profile;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ProfileCommandData extends BaseVo
{
	private static final long serialVersionUID = 4784334222028115555L;

	private ProfileModel resultData;

	public ProfileModel getResultData() {
		return resultData;
	}

	public void setResultData(ProfileModel resultData) {
		this.resultData = resultData;
	}
	
}
