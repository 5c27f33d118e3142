/*
 * Builds the same LOGIN_SNS request as SNSLoginCommand on the AbstractPostCommand4Sync base, whose
 * constructor takes no listener or flag. It also calls checkToken(false) and returns null from
 * getParameters.
 */
package com.allerio.apps.popcorn.command.login;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand4Sync;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.user.User4Login;

import java.util.Map;

/**
 * SNS 로그인 (동기)
 */
public class SNSLoginCommand4Sync extends AbstractPostCommand4Sync<User4Login> {

	public SNSLoginCommand4Sync(Context mContext, Class<User4Login> responseClass) {
		super(mContext, responseClass);
		this.checkToken(false);
	}


	@Override
	public String getUrl() {
		return ConstApi.Login.LOGIN_SNS;
	}

	@Override
	public Map<String, String> getParameters() {
		return null;
	}

}
