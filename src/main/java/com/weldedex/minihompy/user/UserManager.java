/*
 * Keeps one process-wide User, filled from key-value preferences the first time it is asked for,
 * and writes changes back so the profile survives restarts. Every public mutator first calls
 * getUser so the cached object exists and is loaded, then changes fields and calls
 * savePreferences. Login copies a LoginUser into the cache and builds a matching Owner. Logout
 * blanks every field, saves, and drops the cache, so the next getUser reloads from the cleared
 * store. Ownership checks compare the stored home id, and optionally the application's user
 * number, with a target.
 */
package com.weldedex.minihompy.user;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.root.data.LoginUser;
import com.google.gson.Gson;

import timber.log.Timber;

public class UserManager {
    /**
     * Shared cache, volatile so that the double-checked creation in getUser publishes the object
     * to other threads. It is null until the first getUser call and again after setLogoutData.
     */
    private volatile static User user;

    /**
     * Delegates to the auth helper and does not look at the cached User.
     */
    public static boolean isLogin(Context context) {
        return AuthUserUtil.isLogined(context);
    }

    /**
     * True only when a local home id exists and equals targetHomeId; a null target gives false.
     */
    public static boolean isItMyHompy(Context context, String targetHomeId) {
        String myHomeId = getHomeId(context);
        return myHomeId != null && myHomeId.equals(targetHomeId);
    }

    /**
     * Either id matching is enough: the home id or the application's user number against
     * targetUserId. Each null check keeps a missing local value from matching.
     */
    public static boolean isItMyHompy(Context context, String targetHomeId, String targetUserId) {
        String myHomeId = getHomeId(context);
        String UserNo = ChocoApplication.getInstance().getUserNo();

        return (myHomeId != null && myHomeId.equals(targetHomeId)) || (UserNo != null && UserNo.equals(targetUserId))
                ;
    }

    /**
     * Goes through getUser so the cache is loaded before the id is read.
     */
    public static String getHomeId(Context context) {
        getUser(context);
        return user.getHomeId();
    }

    /**
     * Double-checked lazy init locked on User.class; the inner null check stops two threads from
     * both creating and loading a User. The context is used only on the first call, to read
     * preferences.
     */
    public static User getUser(Context context) {
        if (user == null) {
            synchronized (User.class) {
                if (user == null) {
                    user = new User();
                    loadPreferences(context);
                }
            }
        }
        return user;
    }

    /**
     * Reads each field by key, with an empty string or false as the default. The keys must match
     * savePreferences exactly; for example, the nickname lives under nickName. Any exception is
     * logged, and the fields read before it are kept.
     */
    private static void loadPreferences(Context context) {
        try {
            if (user == null) {
                user = new User();
            }
            Gson gson = new Gson();
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
            user.setName(preferenceUtil.getString(context, "name", ""));
            user.setHomeId(preferenceUtil.getString(context, "homeId", ""));
            user.setNickname(preferenceUtil.getString(context, "nickName", ""));
            user.setImage(preferenceUtil.getString(context, "image", ""));
            user.setLoginId(preferenceUtil.getString(context, "loginId", ""));
            user.setStatCode(preferenceUtil.getString(context, "statCode", ""));
            user.setDescription(preferenceUtil.getString(context, "description", ""));
            user.setIsLunar(preferenceUtil.getBoolean(context, "isLunar", false));
            user.setBirthDayKor(preferenceUtil.getString(context, "birthDayKor", ""));

            // Owner is stored as JSON, and an empty stored string means none was ever saved. After
            // logout, Gson's toJson(null) stores the text null, which fromJson parses back to a
            // null owner.
            if (!"".equals(preferenceUtil.getString(context, "owner", ""))) {
                user.setOwner(gson.fromJson(preferenceUtil.getString(context, "owner", ""), Owner.class));
            }
        } catch (Exception e) {
            Timber.w(e, "Fail to setPreferenceData ");
        }

    }

    /**
     * Writes the same keys that loadPreferences reads. Failures are only logged, so a caller
     * cannot tell whether the save happened.
     */
    private static void savePreferences(Context context) {
        try {
            if (user == null) {
                user = new User();
            }
            Gson gson = new Gson();
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
            preferenceUtil.putString(context, "name", user.getName());
            preferenceUtil.putString(context, "homeId", user.getHomeId());
            preferenceUtil.putString(context, "nickName", user.getNickname());
            preferenceUtil.putString(context, "image", user.getImage());
            preferenceUtil.putString(context, "loginId", user.getLoginId());
            preferenceUtil.putString(context, "statCode", user.getStatCode());
            preferenceUtil.putString(context, "description", user.getDescription());
            preferenceUtil.putBoolean(context, "isLunar", user.getIsLunar());
            preferenceUtil.putString(context, "birthDayKor", user.getBirthDayKor());
            preferenceUtil.putString(context, "owner", gson.toJson(user.getOwner()));
        } catch (Exception e) {
            Timber.w(e, "Fail to setPreferenceData ");
        }
    }

    /**
     * The nickname is passed as null, so it is left unchanged.
     */
    public static void setChangeProfile(Context context, String image, String descText) {
        setChangeProfile(context, image, descText, null);
    }

    /**
     * Null or empty arguments keep the current values. Each change is copied into owner, when one
     * is stored, so both copies agree.
     */
    public static void setChangeProfile(Context context, String image, String descText, String nickName) {
        // Makes sure user is non-null and loaded before any field is changed.
        getUser(context);

        if (image != null && image.length() > 0) {
            user.setImage(image);
            if (user.getOwner() != null) user.getOwner().image = image;
        }
        if (descText != null && descText.length() > 0) {
            user.setDescription(descText);
            if (user.getOwner() != null) user.getOwner().description = descText;
        }
        if (nickName != null && nickName.length() > 0) {
            user.setNickname(nickName);
            if (user.getOwner() != null) user.getOwner().nickname = nickName;
        }

        // Saves even when every argument was empty, rewriting the unchanged values.
        savePreferences(context);
    }

    /**
     * Copies the login response into the cache; identity becomes both the home id and the owner's
     * identity. Owner is rebuilt fresh on each login, so it holds only the six fields set below.
     * loginUser must not be null.
     */
    public static void setLoginUser(Context context, LoginUser loginUser) {
        getUser(context);
        user.setImage(loginUser.image);
        user.setLoginId(loginUser.loginId);
        user.setStatCode(loginUser.statCode);
        user.setHomeId(loginUser.identity);
        user.setNickname(loginUser.nickname);
        user.setName(loginUser.name);
        user.setDescription(loginUser.description);
        user.setIsLunar(loginUser.isLunar);
        user.setBirthDayKor(loginUser.birthDayKor);
        user.setBirthday(loginUser.birthday);
        user.setIsShowBirth(loginUser.isShowBirth);
        user.setGender(loginUser.gender);

        Owner owner = new Owner();
        owner.identity = loginUser.identity;
        owner.nickname = loginUser.nickname;
        owner.name = loginUser.name;
        owner.image = loginUser.image;
        owner.description = loginUser.description;
        owner.loginId = loginUser.loginId;
        user.setOwner(owner);

        savePreferences(context);
    }

    /**
     * Uses empty strings and false rather than null, so the saved keys read back as empty values.
     * A null owner is saved by Gson as the text null.
     */
    public static void setLogoutData(Context context) {
        getUser(context);
        user.setImage("");
        user.setLoginId("");
        user.setStatCode("");
        user.setHomeId("");
        user.setNickname("");
        user.setName("");
        user.setDescription("");
        user.setIsLunar(false);
        user.setBirthDayKor("");
        user.setIsShowBirth(false);
        user.setBirthday("");
        user.setGender("");
        user.setOwner(null);
        savePreferences(context);

        // Dropping the cache makes the next getUser build a new User and reload the values just
        // cleared.
        user = null;
    }

}
