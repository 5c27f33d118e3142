package com.allerio.apps.popcorn.command.login;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.user.RequestIDPW4WeldedexResult;

import java.util.Map;

/**
 * <pre>
 * 로그인 API ( 싸이월드 연동)
 * 로그인
 * </pre> 
 */
public class RequestIDPW4WeldedexCommand extends AbstractPostCommand<RequestIDPW4WeldedexResult>{

	public RequestIDPW4WeldedexCommand(ResultListener<RequestIDPW4WeldedexResult> listener, Context mContext, Class<RequestIDPW4WeldedexResult> responseClass, boolean bb) {
		// This call joins a Weldedex account, so it is sent without token checking, like the login
		// commands.
		super(listener, mContext, responseClass, bb);
		this.checkToken(false);
	}

	@Override
	public String getUrl() {
		// Fields are supplied through put() by the caller, not built in getParameters().
		return ConstApi.Login.JOIN_VIA_WELDEDEX;
	}
	@Override
	public Map<String, String> getParameters() {
		return null;
	}
}
