/*
 * A lazily created singleton with no state of its own: every call takes a context and goes
 * straight to one private preferences file, so all contexts of the app share one store. Writes use
 * apply, which updates the in-memory copy at once and saves to disk later. Signing out takes two
 * calls. clearUserData drops the member fields, and clearAuthToken drops the token that isLogin
 * checks.
 */
package com.weldedex.lib.auth.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the signed-in member's auth data (login id, token, auto-login, web cookie expiry) in the
 * private "weldedex_auth" preferences. Signed in means an auth token is stored.
 */
public class UserDataManager {
    static final String PREF_NAME = "weldedex_auth";

    private static final String KEY_LOGIN_ID = "user_login_id";
    private static final String KEY_CY_ID = "user_cy_id";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_SAVE_ID = "save_id";
    private static final String KEY_COOKIE_EXPIRED_TIME = "cookie_expired_time";

    /**
     * Created on the first getInstance call. That method is synchronized, so two threads can't
     * each create an instance.
     */
    private static UserDataManager instance;

    public static synchronized UserDataManager getInstance() {
        if (instance == null) {
            instance = new UserDataManager();
        }
        return instance;
    }

    private UserDataManager() {
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public UserData getUserData(Context context) {
        SharedPreferences prefs = prefs(context);
        UserData data = new UserData();
        data.setUserLoginId(prefs.getString(KEY_LOGIN_ID, null));
        data.setUserCyId(prefs.getString(KEY_CY_ID, null));
        data.setAuthToken(prefs.getString(KEY_AUTH_TOKEN, null));
        // Defaults when nothing is stored: ids and token are null, auto-login is "0" (off for
        // AuthUserUtil), saveId is false and cookie expiry is 0.
        data.setAutoLogin(prefs.getString(KEY_AUTO_LOGIN, "0"));
        data.setSaveId(prefs.getBoolean(KEY_SAVE_ID, false));
        data.setCookie_expired_time(prefs.getLong(KEY_COOKIE_EXPIRED_TIME, 0L));
        return data;
    }

    public boolean isLogin(Context context) {
        String token = prefs(context).getString(KEY_AUTH_TOKEN, null);
        // An empty token counts as signed out, the same as a missing one.
        return token != null && token.length() > 0;
    }

    public String getUserLoginId(Context context) {
        return prefs(context).getString(KEY_LOGIN_ID, null);
    }

    public void setUserLoginId(Context context, String id) {
        prefs(context).edit().putString(KEY_LOGIN_ID, id).apply();
    }

    /**
     * Keeps the token data of a successful login; null token data clears the token.
     */
    public void setAuthedData(Context context, String id, AuthTokenData tokenData) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // The login id is written even when tokenData is null, so the id is kept while the token
        // is cleared.
        editor.putString(KEY_LOGIN_ID, id);
        if (tokenData == null) {
            editor.remove(KEY_AUTH_TOKEN).remove(KEY_CY_ID);
        } else {
            editor.putString(KEY_AUTH_TOKEN, tokenData.getAccessToken());
            editor.putString(KEY_CY_ID, tokenData.getUserId());
            // A null auto-login keeps the stored choice instead of resetting it to the "0"
            // default.
            if (tokenData.getAutoLogin() != null) {
                editor.putString(KEY_AUTO_LOGIN, tokenData.getAutoLogin());
            }
        }
        editor.apply();
    }

    public void setAutoLogin(Context context, String autoLogin) {
        prefs(context).edit().putString(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public void setSaveUserId(Context context, boolean saveId) {
        prefs(context).edit().putBoolean(KEY_SAVE_ID, saveId).apply();
    }

    public void setCookieExpiredTime(Context context, long expiredTime) {
        prefs(context).edit().putLong(KEY_COOKIE_EXPIRED_TIME, expiredTime).apply();
    }

    /**
     * Forgets the member: cy id, auto-login and cookie expiry; the login id stays only when the
     * member chose to save it.
     */
    public void clearUserData(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The auth token is not touched here, so isLogin stays true until clearAuthToken is also
        // called.
        editor.remove(KEY_CY_ID).remove(KEY_AUTO_LOGIN).remove(KEY_COOKIE_EXPIRED_TIME);
        // The save-id flag is read from the file before this edit is applied, so the choice in
        // force at sign-out decides. The flag itself is kept.
        if (!prefs.getBoolean(KEY_SAVE_ID, false)) {
            editor.remove(KEY_LOGIN_ID);
        }
        editor.apply();
    }

    public void clearAuthToken(Context context) {
        prefs(context).edit().remove(KEY_AUTH_TOKEN).apply();
    }
}
