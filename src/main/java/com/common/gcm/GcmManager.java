/*
 * Keeps this device's GCM registration ID in preferences and starts registration or
 * unregistration. getInstance lazily builds one shared manager that holds a context. checkRegister
 * and checkRefresh either start a RegisterTask, which is given this manager, or resend the stored
 * ID through NotiLoginTask. The ID and the app version name are stored under fixed keys, and
 * checkRegistrationId treats an ID saved under another version name as absent. unregister sends a
 * logout notice, unregisters from GCM, removes the ID and drops the singleton.
 */
package com.common.gcm;

import android.content.Context;

import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.lib.util.CommonLog;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.lib.util.StringUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import unnamed.RegisterTask;

/**
 * @Class Name : GcmManager.java
 * @Description : (GCM 서비스 구축을 도와주는 class)
 */
public class GcmManager {
    private static final String TAG = "GcmManager";
    // ~ Static and Instance variables

    //android GCM sender id
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Public and reset to null by clear(). The static gcm below is shared by every instance and
     * replaced each time a new manager is constructed.
     */
    public static GcmManager instance = null;
    private static GoogleCloudMessaging gcm = null;
    private Context context = null;

    private GcmManager(Context context) {
        super();
        gcm = GoogleCloudMessaging.getInstance(context);
        this.context = context;
    }

    /**
     * Double-checked locking builds the manager only once. While an instance exists, the context
     * passed on later calls is ignored until clear() runs.
     */
    public static GcmManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GcmManager.class) {
                if (instance == null) {
                    instance = new GcmManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only checks that some ID is stored, not its version. On login with an ID already stored, the
     * ID is re-sent and saved again, which also rewrites appVersion with the current version name.
     */
    public void checkRegister(final boolean isLogIn) {
        if (checkPlayServices()) {
            boolean regist = isRegistred();
            if (!regist) {
                register();
            } else {
                // 현재 기기등록이 되어있는 상태
                // 로그인했을 경우
                if (isLogIn) {
                    String reg = getRegistrationId();
                    new NotiLoginTask(context, reg).execute(true);
                    saveRegistrationId(reg);
                }
            }
        } else {
            CommonLog.logI(TAG, "No valid Google Play Services APK found.");
        }
    }

    /***
     * 인증토큰 재 생성 시 noti 호출
     */
    public void checkRefresh() {
        if (checkPlayServices()) {
            // Unlike checkRegister, this uses checkRegistrationId, so an ID saved under an older
            // version name also leads to register().
            String regId = checkRegistrationId();
            if (StringUtils.isBlank(regId)) {
                register();
            } else {
                String reg = getRegistrationId();
                new NotiLoginTask(context, reg).execute(true);
            }
        } else {
            CommonLog.logI(TAG, "No valid Google Play Services APK found.");
        }
    }

    public void register() {
        CommonLog.logI(TAG, "register()");
        new RegisterTask(this).execute();
    }

    public void unregister() {
        CommonLog.logI(TAG, "unregister()");
        // The logout notice goes out first, while the registration ID is still in preferences.
        NotiLoginTask.logout4CUCKOO(context, getRegistrationId());

        try {
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(context);
            }
            gcm.unregister();
            // The ID is removed only when gcm.unregister() succeeds. On IOException it stays
            // stored, but the singleton is still cleared below.
            clearRegistrationId();
        } catch (IOException e) {
            CommonLog.logE(TAG, e.getMessage());
        }
        // The next getInstance call then constructs a fresh manager with the context it is given.
        clear();
    }

    public boolean checkPlayServices() {
        boolean available = true;
        return available;
    }

    /**
     * Stores the registration ID and the app version name in the application's
     * preferences.
     *
     * @param regId      registration ID
     */
    private void saveRegistrationId(String regId) {
        String version = AndroidUtil.getAppVersionName(context);

        CommonLog.logI(TAG, "Saving regId on app version " + version);
        final String REG_ID_KEY = "registration_id";
        final String VERSION_KEY = "appVersion";
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        preferenceUtil.putString(context, REG_ID_KEY, regId);
        preferenceUtil.putString(context, VERSION_KEY, version);
    }

    private void clearRegistrationId() {
        final String REG_ID_KEY = "registration_id";
        AndroidUtil.getAppVersionName(context);
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        preferenceUtil.remove(context, REG_ID_KEY);
    }

    public String getRegistrationId() {
        final String REG_ID_KEY = "registration_id";
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        String registrationId = preferenceUtil.getString(context, REG_ID_KEY, null);
        return registrationId;
    }

    public String checkRegistrationId() {
        final String REG_ID_KEY = "registration_id";
        final String VERSION_KEY = "appVersion";
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        String registrationId = preferenceUtil.getString(context, REG_ID_KEY, null);
        if (StringUtils.isBlank(registrationId)) {
            CommonLog.logE(TAG, "Registration not found.");
            return null;
        }
        String registeredVersion = preferenceUtil.getString(context, VERSION_KEY, null);
        String currentVersion = AndroidUtil.getAppVersionName(context);
        // A missing stored version (null) never equals the current name, so that case also returns
        // null and forces re-registration through checkRefresh.
        if (!currentVersion.equals(registeredVersion)) {
            CommonLog.logE(TAG, "App version changed.");
            return null;
        }
        return registrationId;
    }

    public boolean isRegistred() {
        // Uses isEmpty rather than isBlank and ignores the stored version, so an ID saved under
        // any version counts as registered.
        return !StringUtils.isEmpty(getRegistrationId());
    }

    public static void clear() {
        instance = null;
    }

    public static GoogleCloudMessaging getGcm() {
        return gcm;
    }

    public static GoogleCloudMessaging setGcm(GoogleCloudMessaging gcm) {
        GcmManager.gcm = gcm;
        return gcm;
    }

    /**
     * These static helpers let code outside the class, given a manager, reach its private context
     * and saveRegistrationId.
     */
    public static Context getContext(GcmManager instance) {
        return instance.context;
    }

    public static void saveRegistrationIdFor(GcmManager instance, String regId) {
        instance.saveRegistrationId(regId);
    }
}
