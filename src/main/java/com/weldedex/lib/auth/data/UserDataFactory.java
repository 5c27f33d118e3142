/*
 * Binds one context to the UserDataManager singleton so that callers don't pass the context on
 * every call. Each method goes straight to the preferences and keeps no copy. getUserAgent joins a
 * fixed prefix, the device model, the Android release and the app version name with semicolons.
 * The version part is empty when the version name can't be read.
 */
package com.weldedex.lib.auth.data;

import android.content.Context;
import android.os.Build;

import com.weldedex.lib.util.AndroidUtil;

/**
 * Reads and saves the member's auth data for one context (through UserDataManager).
 */
public class UserDataFactory {
    private final Context context;

    public UserDataFactory(Context context) {
        this.context = context;
    }

    public UserData getUserData() {
        return UserDataManager.getInstance().getUserData(context);
    }

    public void saveUserIdData(String id) {
        UserDataManager.getInstance().setUserLoginId(context, id);
    }

    public void saveAuthedData(String id, AuthTokenData authTokenData) {
        UserDataManager.getInstance().setAuthedData(context, id, authTokenData);
    }

    /**
     * The x_auth_ua value: app, device model, Android version and app version, e.g.
     * "WELDEDEX/Android;Pixel 5;11;8.6.4".
     */
    public String getUserAgent() {
        return "WELDEDEX/Android;" + Build.MODEL + ";" + Build.VERSION.RELEASE + ";"
                + AndroidUtil.getAppVersionName(context);
    }
}
