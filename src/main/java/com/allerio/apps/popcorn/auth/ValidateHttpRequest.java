/*
 * Checks an email and password against the token endpoint. First startLogin encrypts the password
 * and makes sure the server public key request succeeds. Then it posts the credential form through
 * HttpApiProvider using the logIn type. On success mAuthResult holds the returned user id and
 * access token. Every failure throws an Exception with a short message, and mAuthResult stays null
 * because it is cleared at the start.
 */
package com.allerio.apps.popcorn.auth;

import android.content.Context;

import com.weldedex.lib.auth.AuthHttpApi;
import com.weldedex.lib.auth.data.AuthTokenData;
import com.weldedex.lib.auth.data.UserDataFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 아이디/비밀번호가 맞는지만 확인하는 로그인 요청.
 * <p/>
 * AuthHttpRequest.startLogin 과 같이 토큰을 요청하지만, 받은 토큰을 로그인 정보로 저장하지 않고
 * mAuthResult 에만 둔다 (계정 전환 전 확인 등).
 */
public class ValidateHttpRequest extends AuthHttpRequest {

    /**
     * 확인 결과: 토큰을 받은 회원의 id(tid)와 받은 접근 토큰.
     */
    public static class AuthResult {
        public final String tid;
        public final String accessToken;

        public AuthResult(String tid, String accessToken) {
            this.tid = tid;
            this.accessToken = accessToken;
        }
    }

    /** 확인에 성공했을 때의 결과. 실패하면 null. */
    public AuthResult mAuthResult;

    @Override
    public void startLogin(Context context, String email, String pw) throws Exception {
        // Cleared first so that a failed call never leaves an earlier result behind.
        mAuthResult = null;

        String saltPw;
        try {
            saltPw = getRSAPassword(context, email, pw);
        } catch (Exception e) {
            // Any encryption failure is reported as the same missing-password error, and the
            // original exception is dropped.
            throw new Exception("there is no pwd");
        }
        if (saltPw == null || "".equals(saltPw)) {
            throw new Exception("there is no pwd");
        }

        RSAPublicKeyFactory rsaPublicKeyFactory = new RSAPublicKeyFactory(context);
        UserDataFactory userDataFactory = new UserDataFactory(context);
        // Aborts unless the public-key request returns RESPONSE_SUCCESS; the same factory instance
        // is then asked for the key version sent in x_auth_kv.
        if (requestPublicKeySet(userDataFactory, rsaPublicKeyFactory) != RESPONSE_SUCCESS) {
            throw new Exception("there is no PublicKey");
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("x_auth_userid", email);
        param.put("x_auth_password", saltPw);
        param.put("x_auth_tp", "WELDEDEX");
        param.put("x_auth_ua", userDataFactory.getUserAgent());
        param.put("x_auth_otp", "");
        param.put("x_auth_kv", getPublicKeyVersion(rsaPublicKeyFactory));
        param.put("x_auth_autologin", "");

        HttpApiProvider provider = HttpApiProvider.getInstance();
        // Switches the shared provider to the logIn type, whose adapter adds no Authorization
        // header; the provider keeps this type afterwards for every other caller.
        provider.setApiType(ApiType.logIn);
        AuthTokenData authTokenData = provider.setApiInterface(AuthHttpApi.class).requestToken(param);
        if (authTokenData == null) {
            throw new Exception("there is no authTokenData");
        }
        // Only the user id and access token from the response are kept in the result.
        mAuthResult = new AuthResult(authTokenData.getUserId(), authTokenData.getAccessToken());
    }
}
