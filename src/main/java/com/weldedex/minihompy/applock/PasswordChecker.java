/*
 * Keeps the app-lock state in two preferences: a flag saying the code was passed, and a hashed
 * pass key made from the login id and code. Screens call check or checkRoot to clear the flag when
 * the app leaves the foreground or its task root closes. They call checkFrom to send widget or
 * upload entries to the unlock screen while the flag is clear. The unlock screen compares its hash
 * against getPrefPassKey and sets the flag with setPwPassed, and isPwPassed treats a disabled lock
 * as passed.
 */
package com.weldedex.minihompy.applock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.AuthUserUtil;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.minihompy.bgm.util.CryptoUtility;
import com.weldedex.minihompy.setting.SettingManager;

import java.util.List;

import timber.log.Timber;

/**
 * - 싱글톤 <p/>
 * - 프로세스에 대한 소유권이 애플리케이션에 있는지 검증과 그에 대한 안드로이드 상태값들에 대한 정보 확인 및 검증 <p/>
 * - 페스워드 사용여부에 대한 값 관리 <p/>
 */
public class PasswordChecker {

    /**
     * Instance
     */
    protected static PasswordChecker instance;

    /**
     * Creates the one shared instance on first use. The second null test inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static PasswordChecker getInstance() {
        if (instance == null) {
            synchronized (PasswordChecker.class) {
                if (instance == null) {
                    instance = new PasswordChecker();
                }
            }
        }

        return instance;
    }

    /**
     * Returns true when the foreground process is a system package (other than this app or the
     * excluded launcher), belongs to this app, or matches one of three listed package names.
     * Otherwise it returns false, including when no foreground process is found.
     */
    private static boolean isCurrentProcessOwner(Context context) {

        //프로세스 확인 매니저를 통해서 가져옴
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();

        //작업이 진행되는 프로세서의 번들패키지 이름
        String currentProcessPkgName = null;

        ActivityManager.RunningAppProcessInfo foregroundProcessInfo = getForegroundProcessInfo(context);
        if (foregroundProcessInfo != null) {
            currentProcessPkgName = foregroundProcessInfo.processName;
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                // A name that cannot be resolved leaves packageInfo null, which isSystemPackage
                // treats as not a system app.
                packageInfo = pm.getPackageInfo(currentProcessPkgName, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            boolean isSystemApp = isSystemPackage(packageInfo);
            if (isSystemApp == true) {
                Timber.i("getCurrentProcessPackageName if true");
                return true;
            }
        }

        Timber.i(" this ::::::" + currentProcessPkgName);
        Timber.i("thisActivity : " + context.getPackageName());

        String packageName = context.getPackageName();
        Timber.i("packageName : " + packageName);
        Timber.i("processName : " + currentProcessPkgName);
        // The process name is compared as if it were a package name, so a process named
        // differently from its package does not match.
        if (packageName.equals(currentProcessPkgName) //자기 패키지의 프로세스이면 true
                || "com.android.browser".equals(currentProcessPkgName) //웹브라우저 사용시에도 true
                || "com.htc.streamplayer".equals(currentProcessPkgName)
                || "com.sec.android.app.videoplayer".equals(currentProcessPkgName)) {
            Timber.i("checkCurPackageName true");
            return true;
        } else {
            return false;
        }
    }

    private static ActivityManager.RunningAppProcessInfo getForegroundProcessInfo(Context context) {

        final PackageManager pm = context.getPackageManager();

        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList =
                am.getRunningAppProcesses();

        // Returns the first process with foreground importance, skipping entries whose package
        // list is empty; returns null when none qualifies.
        for (ActivityManager.RunningAppProcessInfo rapInfo : procList) {

            if (rapInfo.pkgList.length == 0)
                continue;

            Timber.i("ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND !!!!!!!!!!!!" + ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            Timber.i("rapInfo.importance !!!!!!!!!!!!" + rapInfo.importance);
            // Foreground Activity를 가진  Process Info 가져오기
            if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == rapInfo.importance) {

                Timber.i("getCurrentProcessPackageName here here foreground !!!!!!!!!!!!");
                return rapInfo;
            }
            Timber.i("getCurrentProcessPackageName Backgroud !!!!!!!!!!!!");

        }
        return null;
    }

    /**
     * The own package and the listed launcher fall through to the package-name checks instead of
     * counting as system apps. Otherwise the FLAG_SYSTEM bit of the application flags decides; for
     * example, flags with FLAG_SYSTEM set give true.
     */
    private static boolean isSystemPackage(PackageInfo pkgInfo) {

        // 자기 자신과 런처는 제외
        if (pkgInfo == null || ChocoApplication.getApplication().getPackageName().equals(pkgInfo.packageName)
                || "com.sec.android.app.launcher".equals(pkgInfo.packageName))
            return false;

        // System App 조건 검색
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /* Public */

    /**
     * Check.
     *
     * @param context the context
     */
    public void check(Context context) {
        // 설정에 락앱을 사용하겠다고 하고,
        if (SettingManager.getSettingData(context).isAppLock()) {
            // 구동중인 프로세스가 자기 자신이 아니면
            if (!isCurrentProcessOwner(context)) { //프로세서 번들 패키지 확인 여부
                // 패스워드 미확인 설정시킨다.
                Timber.i("setPwNotPassed");
                // The flag is cleared only when the lock is enabled in settings and the foreground
                // check fails.
                setPwNotPassed(context);
            }
        }


    }

    /**
     * activity -> root activity라면
     *
     * @param mActivity
     */
    public void checkRoot(Activity mActivity) {
        // A null activity is ignored.
        if (mActivity == null)
            return;
        // When the task root finishes, nothing of the app is left beneath it, so the lock is set
        // again for the next entry.
        if (mActivity.isTaskRoot()) {
            Timber.i(mActivity.getClass().getName() + " : This is Task Root. setPwNotPassed() called!!!");
            setPwNotPassed(mActivity);
        }
    }


    /**
     * Check.
     *
     * @param context  the context
     * @param isPassed the is passed
     */
    public void check(Context context, boolean isPassed) {
        // Writes the flag directly, without consulting the lock setting.
        setPrefIsPassed(context, isPassed);
    }

    /**
     * Sets pw not passed.
     *
     * @param context the context
     */
    public void setPwNotPassed(Context context) {
        setPrefIsPassed(context, false);
    }

    /**
     * Sets pw passed.
     *
     * @param context the context
     */
    public void setPwPassed(Context context) {
        setPrefIsPassed(context, true);
    }

    /**
     * 위젯이나 업로드에서 들어왔고 잠금이 풀리지 않았으면 잠금 해제 화면을 띄운다.
     *
     * @param context the context
     */
    public void checkFrom(Context context) {
        // The context must be an Activity, since its launching intent is read. The "to" extra is
        // passed on unchanged and may be null.
        String from = ((Activity) context).getIntent().getStringExtra("from");
        Intent toIntent = ((Activity) context).getIntent().getParcelableExtra("to");

        // Only "WIDGET" or "upload" entries trigger the unlock screen, and only while isPwPassed
        // is false.
        if (from != null && (from.equals("WIDGET") || from.equals("upload")) && !isPwPassed(context)) {
            Timber.w("앱잠금 해제하러 고고고!!!");
            Intent intent = new Intent(context, AppLockReleaseActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an unlock screen already in the task
            // instead of adding another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(INTENT_AFTER_RELEASING, toIntent);
            context.startActivity(intent);
        }
    }

    /**
     * Intent after releasing.
     */
    public static final String INTENT_AFTER_RELEASING = "toIntent";

    /**
     * Intent started app lock.
     */
    public static final String INTENT_STARTED_APPLOCK = "startedApplock";

    /**
     * Make pass key string [id/pw]->[md5hash] <p/>
     *
     * @param id the id
     * @param pw the pw
     * @return the string
     */
    public static String makePassKey(String id, String pw) {
        // The id and code are concatenated before hashing, so the same code gives different keys
        // for different login ids.
        String sa = CryptoUtility.md5sum(id + pw);
        return sa;
    }

    public void checkPassKey(Context context, String pw) {

        String prefPK = getPrefPassKey(context);
        // An existing non-empty key is kept. A key is written only when none is stored, and it is
        // built from pw alone.
        if (prefPK != null && !"".equals(prefPK)) {
            Timber.w("PassKey already exists!!!");
        } else {
            setPrefPassKey(context, PasswordChecker.makePassKey(pw, ""));
            Timber.i("PassKey created!!!");
        }
    }

    public void checkPassKey(Context context, String id, String pw) {
        String prefPK = getPrefPassKey(context);

        // Always overwrites any stored key, unlike the two-argument form.
        String passKey = PasswordChecker.makePassKey(id, pw);
        setPrefPassKey(context, passKey);
        Timber.i("passKey saved");
    }

    /**
     * Is pw passed boolean. <p/>
     *
     * @param context the context
     * @return the boolean
     */
    public boolean isPwPassed(Context context) {
        // 잠금을 사용하는 상태인데, 비밀번호 인증은 아직인 경우 false
        boolean setting = SettingManager.getSettingData(context).isAppLock();
        boolean prefResult = getPrefIsPassed(context);
        // For example, with the lock enabled and the flag false the result is false; with the lock
        // disabled it is true whatever the flag holds.
        boolean result = (setting == false || prefResult == true);
        return result;
    }

    /**
     * Sets pref is passed.
     *
     * @param context  the context
     * @param isPassed the is passed
     */
    public void setPrefIsPassed(Context context, boolean isPassed) {
        PreferenceUtil.getInstance(context).putBoolean(context, "applock_ispassed", isPassed);
    }

    /**
     * Gets pref is passed.
     *
     * @param context the context
     * @return the pref is passed
     */
    public boolean getPrefIsPassed(Context context) {
        // Defaults to false, so with no stored flag the lock counts as not passed.
        return PreferenceUtil.getInstance(context).getBoolean(context, "applock_ispassed", false);
    }

    /**
     * Sets pref pass key.
     *
     * @param context the context
     * @param passKey the pass key
     */
    public void setPrefPassKey(Context context, String passKey) {
        PreferenceUtil.getInstance(context).putString(context, "applock_passkey", passKey);
    }

    /**
     * Gets pref pass key.
     *
     * @param context the context
     * @return the pref pass key
     */
    public String getPrefPassKey(Context context) {
        // Returns an empty string, not null, when no key is stored.
        return PreferenceUtil.getInstance(context).getString(context, "applock_passkey", "");
    }

    /**
     * Clear.
     *
     * @param context the context
     */
    public void clear(Context context) {
        // Removes both the flag and the key. Afterwards isPwPassed is false while the lock is
        // enabled, and checkPassKey(context, pw) will create a new key.
        PreferenceUtil objPrefUtil = PreferenceUtil.getInstance(context);
        objPrefUtil.remove(context, "applock_ispassed");
        objPrefUtil.remove(context, "applock_passkey");
    }

    /**
     * Is pass boolean.
     *
     * @param context the context
     * @param pw      the pw
     * @param passKey the pwk
     * @return the boolean
     */
    public static boolean isPass(Context context, String pw, String passKey) {
        // Hashes with the current login id, so passKey must have been made the same way for a
        // match.
        String id = AuthUserUtil.getUserLoginId(context);

        String inputPK = PasswordChecker.makePassKey(id, pw);

        return inputPK.equals(passKey);
    }
}
