/*
 * Plain holder of the member values that UserDataManager.getUserData fills from preferences, with
 * getters and setters that do no checking. autoLogin is a string flag: AuthUserUtil counts
 * anything but "0" as on. cookie_expired_time is 0 when it was never stored, and a null or empty
 * authToken means signed out.
 */
package com.weldedex.lib.auth.data;

/**
 * What the auth library keeps of the signed-in member (see UserDataManager).
 */
public class UserData {
    private String userLoginId;
    private String userCyId;
    private String authToken;
    private String autoLogin;
    private boolean saveId;
    private long cookie_expired_time;

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserCyId() {
        return userCyId;
    }

    public void setUserCyId(String userCyId) {
        this.userCyId = userCyId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(String autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isSaveId() {
        return saveId;
    }

    public void setSaveId(boolean saveId) {
        this.saveId = saveId;
    }

    public long getCookie_expired_time() {
        return cookie_expired_time;
    }

    public void setCookie_expired_time(long cookie_expired_time) {
        this.cookie_expired_time = cookie_expired_time;
    }
}
