/*
 * Builds the blocking token-issue request to ConstApi.Login.AUTH_TOKEN_ISSUE, parsed as
 * TokenIssue. Its fields come from a TokenIssue.RequestParameters object. The map is rebuilt from
 * that object on each getParameters call, so requestParams must be non-null by then.
 */
package com.allerio.apps.popcorn.command.login;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand4Sync;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.user.TokenIssue;

import java.util.HashMap;
import java.util.Map;

/**
 * AuthToken Url 요청
 */

public class TokenIssueCommand extends AbstractPostCommand4Sync<TokenIssue> {
	
	private TokenIssue.RequestParameters requestParameters;
	
	public TokenIssueCommand(Context mContext, Class<TokenIssue> responseClass, TokenIssue.RequestParameters requestParams) {
		super(mContext, responseClass);
		requestParameters=requestParams;
		this.checkToken(false);
	}
	
	@Override
	public Map<String, String> getParameters() {
		
		final Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("email",requestParameters.email ); //유저 이메일
		// deviceType is fixed at a01 whatever the device; the other four values are copied as
		// given, null included.
		parameters.put("deviceType","a01" ); //디바이스 타입
		parameters.put("appVersion",requestParameters.appVersion ); //앱 버전
		parameters.put("password", requestParameters.password); //유저 패스워드 
		parameters.put("encType", requestParameters.encType); //암호화 방식
		
		return parameters;
	}

	@Override
	public String getUrl() {
		return ConstApi.Login.AUTH_TOKEN_ISSUE;
	}
}
