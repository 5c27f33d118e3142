/*
 * Stores app settings as string key/value rows behind a content provider. Only getString,
 * putString and deleteValue reach the ContentResolver, and every typed getter and setter converts
 * to or from a string on top of them. Objects such as the logged-in user, the sub-user list and
 * push info pass through getObject and putObject, which turn them into JSON with JsonHelper and
 * back. Passing null to putString removes the key, so a put with null acts as a delete throughout.
 * Every read queries the provider again; nothing is cached in the instance.
 */
package com.allerio.apps.popcorn.db.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.live.LiveSampleCreateInfo;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.service.notification.SavePushInfo;
import com.allerio.apps.popcorn.utils.JsonHelper;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 앱 설정 저장소. DBProvider 의 SETTINGS 테이블(key, value)에 값을 문자열로 보관한다.
 * <p/>
 * 로그인 사용자, 보조 사용자 목록, 마지막 푸시 정보 같은 객체는 JSON 으로 저장한다.
 */
public class DBTblSettingsApi {

    /**
     * TABLE_NAME is also the last path segment of CONTENT_URI, so changing it changes the provider
     * path of every query here.
     */
    public static final String TABLE_NAME = "SETTINGS";
    public static final String FIELD_KEY = "key";
    public static final String FIELD_VALUE = "value";

    /**
     * This must match the authority the provider is registered under; otherwise no resolver call
     * here reaches a provider.
     */
    private static final String AUTHORITY = "com.allerio.apps.popcorn.db.common";
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    /**
     * These are the stored row keys. Renaming one makes values saved under the old name
     * unreachable.
     */
    public static final String KEY_USER = "KEY_USER";
    public static final String KEY_SUB_USER = "KEY_SUB_USER";
    public static final String KEY_DEVICE_KEY = "KEY_DEVICE_KEY";
    public static final String KEY_PUSH_INFO = "KEY_PUSH_INFO";
    public static final String KEY_MOBILE_CERTIFIED_YN = "KEY_MOBILE_CERTIFIED_YN";
    public static final String KEY_LIVE_SAMPLE_CREATE_INFO = "KEY_LIVE_SAMPLE_CREATE_INFO";

    private final ContentResolver resolver;

    /**
     * The resolver comes from the application singleton, so ChocoApplication must have an instance
     * before this is constructed.
     */
    public DBTblSettingsApi() {
        resolver = ChocoApplication.getInstance().getContentResolver();
    }

    // ------------------------------------------------------------------ 기본 값

    /**
     * 저장된 값. 없으면 null.
     */
    public String getString(String key) {
        Cursor cursor = null;
        try {
            // Only the value column is requested, which is why it is read at index 0. If several
            // rows match, only the first is used.
            cursor = resolver.query(CONTENT_URI, new String[]{FIELD_VALUE}, FIELD_KEY + "=?", new String[]{key}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            // The cursor is closed on both return paths and also when the query or the read
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The default is used only when getString returns null, never for any stored value.
     */
    public String getString(String key, String defaultValue) {
        String value = getString(key);
        return value != null ? value : defaultValue;
    }

    /**
     * 값을 저장한다 (같은 key 는 덮어쓴다). null 이면 key 를 지운다.
     *
     * @return 저장(또는 삭제)했으면 true
     */
    public boolean putString(String key, String value) {
        // A null value deletes the key and always reports true, even when there was nothing to
        // delete.
        if (value == null) {
            deleteValue(key);
            return true;
        }
        ContentValues values = new ContentValues();
        values.put(FIELD_KEY, key);
        values.put(FIELD_VALUE, value);
        // Success means only that insert returned a non-null Uri. Whether an existing key is
        // replaced is up to the provider.
        return resolver.insert(CONTENT_URI, values) != null;
    }

    public int deleteValue(String key) {
        // This returns the row count from the provider; deleteSubUser treats a count above zero as
        // success.
        return resolver.delete(CONTENT_URI, FIELD_KEY + "=?", new String[]{key});
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        // Boolean.parseBoolean gives true only for "true" in any letter case. Any other stored
        // text, such as "Y", gives false, not defaultValue.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public boolean putBoolean(String key, boolean value) {
        return putString(key, String.valueOf(value));
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key);
        if (value == null) {
            return defaultValue;
        }
        // Text that does not parse falls back to the default. "12" gives 12, while "abc" or
        // "2147483648" (beyond int range) throw NumberFormatException and give defaultValue.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean putInt(String key, int value) {
        return putString(key, String.valueOf(value));
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key);
        if (value == null) {
            return defaultValue;
        }
        // Same fallback as getInt but with long range, so "2147483648" parses here.
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean putLong(String key, long value) {
        return putString(key, String.valueOf(value));
    }

    /**
     * Returns null both for a missing key and for stored JSON that fails to parse, so callers
     * cannot tell the two apart. The broken value is logged but not deleted.
     */
    private <T> T getObject(String key, java.lang.reflect.Type type) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        try {
            return JsonHelper.getInstance().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Timber.w("getObject(): broken value of %s", key);
            return null;
        }
    }

    private boolean putObject(String key, Object value) {
        // A null object reaches putString as null, which deletes the key.
        return putString(key, value == null ? null : JsonHelper.getInstance().toJson(value));
    }

    // ------------------------------------------------------------------ 로그인 사용자

    /**
     * 저장된 로그인 사용자. 없으면 null.
     */
    public User getUser() {
        return getObject(KEY_USER, User.class);
    }

    /**
     * 로그인 사용자를 저장한다. null 이면 지운다.
     */
    public boolean putUser(User user) {
        return putObject(KEY_USER, user);
    }

    /**
     * 로그인 사용자와 그 사용자의 인증 상태를 지운다 (탈퇴, 재로그인 필요).
     */
    public void deleteUser() {
        // Removing the stored certification as well makes getMobileCertifiedYn fall back to the
        // user, and with no user it reports false.
        deleteValue(KEY_USER);
        deleteValue(KEY_MOBILE_CERTIFIED_YN);
    }

    /**
     * 로그아웃: 저장된 로그인 사용자를 버린다. 보조 사용자 목록과 기기 키는 남는다.
     */
    public void abandonUser() {
        // Unlike deleteUser, this leaves KEY_MOBILE_CERTIFIED_YN in place, so a stored
        // certification answer survives a logout.
        deleteValue(KEY_USER);
    }

    // ------------------------------------------------------------------ 보조 사용자

    /**
     * 이 기기에서 로그인했던 다른 사용자 목록. 없으면 빈 목록.
     */
    public ArrayList<User> getSubUser() {
        // The anonymous TypeToken keeps the generic element type, so the JSON array is read back
        // as User objects. A missing or broken value gives a new empty list, which is not saved
        // until putObject is called.
        ArrayList<User> list = getObject(KEY_SUB_USER, new TypeToken<ArrayList<User>>() {}.getType());
        return list != null ? list : new ArrayList<User>();
    }

    public boolean hasSubUser() {
        return !getSubUser().isEmpty();
    }

    /**
     * 보조 사용자를 더한다. 같은 사용자 번호가 있으면 바꾼다.
     */
    public boolean putSubUser(User user) {
        if (user == null) {
            return false;
        }
        List<User> list = getSubUser();
        // Removing before appending moves a replaced user to the end and keeps one entry per user
        // number.
        removeSameUser(list, user);
        list.add(user);
        return putObject(KEY_SUB_USER, list);
    }

    public boolean deleteSubUser(User user) {
        if (user == null) {
            return false;
        }
        List<User> list = getSubUser();
        if (!removeSameUser(list, user)) {
            return false;
        }
        // If nothing matched, nothing is written and false is returned. When the last user is
        // removed, the key is deleted rather than saving an empty array.
        return list.isEmpty() ? deleteValue(KEY_SUB_USER) > 0 : putObject(KEY_SUB_USER, list);
    }

    private static boolean removeSameUser(List<User> list, User user) {
        boolean removed = false;
        // Walking from the end keeps indices valid after list.remove(i). For [A, B, B] with B
        // removed, i=2 and then i=1 both match and A at index 0 is untouched. Two null user
        // numbers count as the same user.
        for (int i = list.size() - 1; i >= 0; i--) {
            String userNo = list.get(i).getUserNo();
            if (userNo != null ? userNo.equals(user.getUserNo()) : user.getUserNo() == null) {
                list.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    // ------------------------------------------------------------------ 기기 키

    public String getDeviceKey() {
        return getString(KEY_DEVICE_KEY);
    }

    /**
     * 기기 키를 저장한다 (있으면 바꾼다).
     */
    public boolean upsertDeviceKey(String deviceKey) {
        // A null argument is turned into a non-null string, so the write goes through insert
        // instead of putString's delete branch and the entry is kept.
        return putString(KEY_DEVICE_KEY, deviceKey == null ? "" : deviceKey);
    }

    // ------------------------------------------------------------------ 휴대폰 인증

    /**
     * 휴대폰 번호 인증을 마쳤는지. 저장된 값이 없으면 로그인 사용자의 인증 여부("Y").
     */
    public boolean getMobileCertifiedYn() {
        String value = getString(KEY_MOBILE_CERTIFIED_YN);
        // Any stored value takes priority over the user's flag and is read with parseBoolean, so
        // only "true" counts as certified.
        if (value != null) {
            return Boolean.parseBoolean(value);
        }
        User user = getUser();
        // The fallback compares the user's own flag with "Y", ignoring case. With no stored user
        // the answer is false.
        return user != null && "Y".equalsIgnoreCase(user.getMobileCertifiedYn());
    }

    public boolean setMobileCertifiedYn(boolean certified) {
        return putBoolean(KEY_MOBILE_CERTIFIED_YN, certified);
    }

    /**
     * 로그인 사용자의 휴대폰 번호.
     *
     * @throws NullPointerException 저장된 로그인 사용자가 없을 때
     */
    public String getMobileNum() {
        return getUser().getHpno();
    }

    // ------------------------------------------------------------------ 푸시

    /**
     * 마지막으로 받은 푸시 정보를 저장한다. 푸시 코드별로도 따로 남긴다.
     */
    public boolean putPushInfo(SavePushInfo info) {
        if (info == null) {
            // Null clears only the latest-push key; per-code keys written earlier remain.
            return putObject(KEY_PUSH_INFO, null);
        }
        // The per-code key is the base key plus an underscore and linkNo, so linkNo 7 uses
        // "KEY_PUSH_INFO_7". The result of this write is ignored, and only the latest-push write
        // decides the return value.
        putObject(KEY_PUSH_INFO + "_" + info.getLinkNo(), info);
        return putObject(KEY_PUSH_INFO, info);
    }

    /**
     * 마지막으로 받은 푸시 정보. 없으면 null.
     */
    public SavePushInfo getPushInfo() {
        return getObject(KEY_PUSH_INFO, SavePushInfo.class);
    }

    /**
     * 해당 푸시 코드로 마지막에 받은 푸시 정보. 없으면 null.
     */
    public SavePushInfo getPushInfo(int linkNo) {
        // Reads the key that putPushInfo writes for the same linkNo. A missing or unparsable value
        // gives null.
        return getObject(KEY_PUSH_INFO + "_" + linkNo, SavePushInfo.class);
    }

    // ------------------------------------------------------------------ 라이브 샘플

    public LiveSampleCreateInfo getLiveSampleCreateInfo() {
        // A missing or unparsable value gives null, because getObject does not tell the two apart.
        return getObject(KEY_LIVE_SAMPLE_CREATE_INFO, LiveSampleCreateInfo.class);
    }

    public boolean putLiveSampleCreateInfo(LiveSampleCreateInfo info) {
        return putObject(KEY_LIVE_SAMPLE_CREATE_INFO, info);
    }
}
