/*
 * Static shortcuts over the UserDataManager singleton; each call reads the preferences again and
 * keeps nothing. getUserData defaults auto-login to "0", so a member who never stored a choice
 * counts as auto-login off.
 */
package com.weldedex.lib.auth.util;

import android.content.Context;

import com.weldedex.lib.auth.data.UserDataManager;

/**
 * Sign-in state of the auth library's member.
 */
public class AuthUserUtil {

    private AuthUserUtil() {
    }

    public static boolean isLogined(Context context) {
        return UserDataManager.getInstance().isLogin(context);
    }

    /**
     * Any stored value other than "0" counts as auto-login on.
     */
    public static boolean isAutoLogin(Context context) {
        return !"0".equals(UserDataManager.getInstance().getUserData(context).getAutoLogin());
    }

    public static String getAuthToken(Context context) {
        return UserDataManager.getInstance().getUserData(context).getAuthToken();
    }
}
