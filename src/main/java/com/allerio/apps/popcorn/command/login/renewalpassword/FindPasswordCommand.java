/*
 * Defines the password-finding POST to ConstApi.Login.FIND_PASSWD, parsed as CommonResult2.
 * getParameters returns null, and unlike the login commands this constructor never calls
 * checkToken(false).
 */
package com.allerio.apps.popcorn.command.login.renewalpassword;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.CommonResult2;

import java.util.Map;

/**
 * 리뉴얼 비밀번호 찾기
 */
public class FindPasswordCommand extends AbstractPostCommand<CommonResult2>{

	public FindPasswordCommand(ResultListener<CommonResult2> listener, Context mContext, Class<CommonResult2> responseClass, boolean bb) {
		super(listener, mContext, responseClass, bb);
	}

	@Override
	public String getUrl() {
		return ConstApi.Login.FIND_PASSWD;
	}

	@Override
	public Map<String, String> getParameters() {
		return null;
	}
	
}
