/*
 * Plain holder of the token response with public fields. getUserId returns tid and the other
 * getters return their field unchanged, so a null field stays null.
 */
package com.weldedex.lib.auth.data;

/**
 * The login (token) response of the auth server.
 */
public class AuthTokenData {
    public String access_token;
    public String refresh_token;
    public String token_type;
    public long expires_in;
    /** The member (home) id the token was issued to. */
    public String tid;
    /** "1" when the server agreed to automatic login, "0" otherwise. */
    public String autologin;

    public String getAccessToken() {
        return access_token;
    }

    public String getUserId() {
        return tid;
    }

    public String getAutoLogin() {
        return autologin;
    }
}
