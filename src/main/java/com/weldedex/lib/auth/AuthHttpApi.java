package com.weldedex.lib.auth;

import com.weldedex.lib.auth.data.AuthTokenData;
import com.weldedex.lib.auth.data.PlainTextVO;
import com.weldedex.lib.auth.data.RSAPublicKey;

import java.io.Reader;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Calls of the auth server (ApiType.logIn / logInAfter). Blocking; run them off the main thread.
 */
public interface AuthHttpApi {

    /**
     * The RSA public key (and its version) that login passwords are encrypted with.
     */
    @GET("/oauth/publickey")
    RSAPublicKey requestPublicKey();

    /**
     * Login: x_auth_userid, x_auth_password (RSA), x_auth_tp, x_auth_ua, x_auth_otp, x_auth_kv,
     * x_auth_autologin.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    AuthTokenData requestToken(@FieldMap Map<String, String> params);

    /**
     * Revokes the access_token given in the parameters.
     */
    @FormUrlEncoded
    @POST("/oauth/token/revoke")
    PlainTextVO delAccessToken(@FieldMap Map<String, String> params);

    /**
     * The web cookies of the signed-in session, as the Cookie/ResultInfo XML that
     * AuthHttpRequest.generateCookie reads.
     */
    @GET("/oauth/app2web")
    Reader requestApp2web();
}
