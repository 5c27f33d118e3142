/*
 * Defines the social-account login request, a POST to ConstApi.Login.LOGIN_SNS parsed as
 * User4Login. getParameters returns null, and TokenHelper adds joinsnsid, joincertitype,
 * snsAccessToken and the device fields with put.
 */
package com.allerio.apps.popcorn.command.login;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.user.User4Login;

import java.util.Map;

/**
 * SNS 로그인
 */
public class SNSLoginCommand extends AbstractPostCommand<User4Login>{
	
	public SNSLoginCommand(ResultListener<User4Login> listener, Context mContext,Class<User4Login> responseClass, boolean bb) {
		super(listener, mContext, responseClass,bb);
		// Set up like LoginCommand, since TokenHelper uses this call itself to obtain a token.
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
