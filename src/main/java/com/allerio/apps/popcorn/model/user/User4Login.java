/*
 * Wraps one User in resultData; the nested RequestParameters groups login request values.
 */
package com.allerio.apps.popcorn.model.user;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class User4Login extends BaseVo {

	private static final long serialVersionUID = -4857759855305581008L;
	private User resultData;

	/**
	 * Public mutable fields with no accessors; callers fill them directly and nothing is
	 * validated.
	 */
	public static class RequestParameters{
		public String version;
		public String userid;
		public String passwd;
		public String deviceKey;
		public String APPTYPE;
		public String osVersion;
	}

	public User getResultData() {
		return resultData;
	}

	public void setResultData(User resultData) {
		this.resultData = resultData;
	}
}
