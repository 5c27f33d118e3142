/*
 * Registers or unregisters this device's push token with a server over HTTP, run off the main
 * thread as an AsyncTask whose single Boolean argument picks login (true) or logout (false). Both
 * requests send the same app and device fields plus a SEQUENCE number from nextSequence.
 * nextSequence keeps the last token and a counter in preferences, so every call changes shared
 * persistent state. A call succeeds only when the server's plain-text body equals
 * CUCKOO_STATUS_OK; any other body, a null reply or a RetrofitError yields false.
 */
package com.common.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.allerio.apps.popcorn.auth.ApiType;
import com.common.network.HttpUtil;
import com.weldedex.lib.auth.data.PlainTextConverter;
import com.weldedex.lib.auth.data.PlainTextVO;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.setting.SettingManager;

import java.net.URLEncoder;
import java.util.HashMap;

import retrofit.RetrofitError;

import timber.log.Timber;

public class NotiLoginTask extends AsyncTask<Boolean, Void, Boolean> {
    /**
     * Exact response body the server must return for login4CUCKOO or logout4CUCKOO to report
     * success.
     */
    public static final String CUCKOO_STATUS_OK = "100";
    private Context context = null;
    private String regId = null;

    public NotiLoginTask(Context context, String regId) {
        this.context = context;
        this.regId = regId;
    }

    @Override
    protected Boolean doInBackground(Boolean... args) {
        boolean result = false;
        try {
            // A null token ends the task with false before any request; an empty args array throws
            // inside the try and also ends with false.
            if (regId == null) {
                Timber.i("regId is null");
                return false;
            }
            if (args[0]) {
                result = login4CUCKOO(context, regId);
                Timber.i("login4CUCKOO");
            } else {
                result = logout4CUCKOO(context, regId);
                Timber.i("logout4CUCKOO");
            }
        } catch (Exception e) {
            // Any exception from either call is logged here, and result stays false.
            Timber.w(e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
        } else {
        }
    }

    /**
     * CUCKOO LOGIN
     */
    public static boolean login4CUCKOO(Context context, String regId) {
        Timber.i("login() regId=" + regId);
        if (StringUtils.isBlank(regId)) {
            return false;
        }

        String model = Build.MODEL;
        try {
            // The model is URL-encoded for login; if encoding fails, the raw model string is sent.
            model = URLEncoder.encode(model, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 파라미터 설정
        HashMap<String, String> params = new HashMap<>();
        params.put("st_param", "30");
        params.put("lt", "l");
        params.put("nt", "C");
        params.put("APP_NAME", "MINIHOMPY");
        // Keeps the first five characters of the version name; a name shorter than five characters
        // throws StringIndexOutOfBoundsException out of this method.
        params.put("APP_VERSION", AndroidUtil.getAppVersionName(context).substring(0, 5));
        params.put("OS_TYPE", "1");
        params.put("OS_VERSION", Build.VERSION.RELEASE);
        params.put("TOKEN", regId);

        Timber.i("APP_OPTIONS = " + SettingManager.load(context).getSubcodeStr());

        params.put("APP_OPTIONS", SettingManager.load(context).getSubcodeStr());
        params.put("DEVICE_MODEL", model);
        // Reading the sequence also stores it, so each login or logout request advances the
        // counter whether or not the server accepts it.
        params.put("SEQUENCE", nextSequence(context, regId) + "");
        params.put("UKEY", "1");

        PlainTextVO retvo = null;
        try {
            retvo = HttpUtil.getHttpInstance(ApiType.logInAfter, new PlainTextConverter()).pushTokenUpdate(params);
            if (retvo != null) {
                // Success needs the exact body; surrounding whitespace or any other code is logged
                // and falls through to false.
                if (!StringUtils.isBlank(retvo.responseBody) && NotiLoginTask.CUCKOO_STATUS_OK.equals(retvo.responseBody)) {
                    return true;
                } else {
                    Timber.i("login() err result code =" + retvo.responseBody);
                }
            } else {
                Timber.i("login() err result code =null");
            }
        } catch (RetrofitError e) {
            Timber.i("login() err " + e.getMessage());
        }
        return false;
    }

    /**
     * CUCKOO LOGOUT
     */
    public static boolean logout4CUCKOO(Context context, String regId) {
        Timber.i("notiLogout() regId=" + regId);
        if (StringUtils.isBlank(regId)) {
            return false;
        }

        // 파라미터 설정
        HashMap<String, String> params = new HashMap<>();
        params.put("st_param", "30");
        params.put("lt", "l");
        params.put("nt", "C");
        params.put("APP_NAME", "MINIHOMPY");
        params.put("APP_VERSION", AndroidUtil.getAppVersionName(context).substring(0, 5));
        params.put("OS_TYPE", "1");
        params.put("OS_VERSION", Build.VERSION.RELEASE);
        params.put("TOKEN", regId);
        params.put("SEQUENCE", nextSequence(context, regId) + "");
        params.put("DEVICE_MODEL", Build.MODEL);

        PlainTextVO retvo = null;
        try {
            // Same parameters as login except that APP_OPTIONS and UKEY are absent, and they go to
            // the delete call instead of the update call.
            retvo = HttpUtil.getHttpInstance(ApiType.logInAfter, new PlainTextConverter()).pushTokenDelete(params);
            if (retvo != null) {
                if (!StringUtils.isBlank(retvo.responseBody) && NotiLoginTask.CUCKOO_STATUS_OK.equals(retvo.responseBody)) {
                    return true;
                } else {
                    Timber.i("login() err result code =" + retvo.responseBody);
                }
            } else {
                Timber.i("login() err result code =null");
            }
        } catch (RetrofitError e) {
            Timber.i("login() err " + e.getMessage());
        }
        return false;
    }

    /**
     * 그 다음 sequence 구하기
     */
    private static int nextSequence(Context context, String regId) {
        // Returns 0 the first time a token is stored, 1 plus the stored counter when the token
        // matches the stored one, and 1 after a token change, saving the result each time.
        // Example: first token A gives 0, the next call with A gives 1, then 2; switching to B
        // gives 1 and stores B.
        PreferenceUtil prefsUtil = PreferenceUtil.getInstance(context);
        String lastRegId = prefsUtil.getString(context, "gcmLastRegId", null);
        int nextSeq = 1;
        if (StringUtils.isBlank(lastRegId)) {
            nextSeq = 0;
            prefsUtil.putString(context, "gcmLastRegId", regId);
        } else if (!StringUtils.isBlank(lastRegId) && lastRegId.equals(regId)) {
            // If the token is stored but no counter is, the default of 1 makes the result 2.
            nextSeq += prefsUtil.getInt(context, "gcmLastSeq", 1);
        } else {
            prefsUtil.putString(context, "gcmLastRegId", regId);
        }
        prefsUtil.putInt(context, "gcmLastSeq", nextSeq);
        return nextSeq;
    }
}
