/*
 * Defines the email-and-password login request, a POST to ConstApi.Login.LOGIN whose reply is
 * parsed as User4Login. getParameters returns null, and TokenHelper.getTokenFromServer adds every
 * field with put before a blocking execute.
 */
package com.allerio.apps.popcorn.command.login;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.user.User4Login;

import java.util.Map;

/**
 * 로그인
 */
public class LoginCommand extends AbstractPostCommand<User4Login>{
	
	public LoginCommand(ResultListener<User4Login> listener, Context mContext,Class<User4Login> responseClass, boolean bb) {
		super(listener, mContext, responseClass,bb);
		// Every instance calls checkToken(false) in its constructor, as each login command here
		// does.
		this.checkToken(false);
	}
	@Override
	public String getUrl() {
		return ConstApi.Login.LOGIN;
	}
	@Override
	public Map<String, String> getParameters() {
		return null;
	}
}
