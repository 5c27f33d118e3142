/*
 * Collects device, app, screen, network and telephony facts as static helpers. The most involved
 * path is the device key. getDeviceKey tries an in-memory cache, then the value kept in the
 * application settings, then device identifiers, then a random UUID. It checks each candidate with
 * isValidDeviceKey, which clears the stored key and can log the user out when a candidate fails.
 * Screen helpers use real-display metrics on API 17 and above, and fall back to reflection or
 * plain sizes on older releases. The other methods are independent lookups that return 0, "" or
 * null when the platform gives nothing.
 */
package com.allerio.apps.popcorn.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.TotalLoginOutManager;
import com.pelridor.minihompy.R;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class DeviceUtils {

    private static final String logTag = "DeviceUtils";

    /**
     * Process-wide cache of the device key, shared by getDeviceKey and isValidDeviceKey. It is
     * written back to the settings store with upsertDeviceKey and set to "" whenever it fails
     * validation, which makes the next getDeviceKey call look it up again.
     */
    private static String deviceKey;

    /**
     * Builds the text "Choco/Android <versionName>;" from the installed package's version name; if
     * that lookup fails, getAppVersion gives "" and the result is "Choco/Android ;".
     */
    public static String getUserAgent() {
        StringBuilder defaultUserAgent = new StringBuilder();
        defaultUserAgent.append("Choco");
        defaultUserAgent.append("/");
        defaultUserAgent.append("Android");
        defaultUserAgent.append(" ");
        defaultUserAgent.append(getAppVersion(ChocoApplication.getInstance()));
        defaultUserAgent.append(";");
        return defaultUserAgent.toString();
    }

    /**
     * Checks a candidate key and also resets state when it fails: the cache and stored key become
     * "", and if isLogout is true and a user is logged in, a full logout starts from the main root
     * activity. A key passes only with more than 4 characters and more than 3 distinct characters,
     * so "1234" and "aaaabbbccc" both fail.
     */
    private static boolean isValidDeviceKey(String key, boolean isLogout) {
        boolean isValid = true;
        if (StringUtils.isEmpty(key))
            return false;

        StringBuilder deviceKeyBuf = new StringBuilder(key);
        final String regex = "(.)(?=.*\\1)"; // 글자별 중복 제거
        final String replace = ""; // 중복 문자 제거
        String uniqueChars = deviceKeyBuf.toString();
        // The lookahead drops every character that appears again later and keeps the last copy of
        // each, so "aaaabbbccc" becomes "abc" and its length counts distinct characters.
        uniqueChars = uniqueChars.replaceAll(regex, replace);

        if (StringUtils.isEmpty(uniqueChars) || ("0".equals(uniqueChars) && uniqueChars.toLowerCase().equals("0x0") && uniqueChars.toLowerCase().equals("null")) || (key.length() <= 4 || uniqueChars.length() <= 3)) {
            isValid = false;
        }

        if (!isValid) {
            deviceKey = "";
            ChocoApplication.getInstance().getChocoSettings().upsertDeviceKey(deviceKey);
            if (isLogout && ChocoApplication.getInstance().getLoginUser() != null) {
                // 디바이스 키가 유효하지 않으므로 로그아웃하여 재로그인 유도.
                TotalLoginOutManager.totalLogOut(ChocoApplication.getInstance().getMainRootActivity(), null);
            }
        }
        return isValid;
    }

    public static String getDeviceKey(Context ctx, boolean isLogout) {
        // The cached value is checked with isLogout false, so an empty cache at process start
        // never triggers a logout; only the stored and freshly derived keys can.
        if (!isValidDeviceKey(deviceKey, false)) {
            // 저장된 디바이스 키를 읽고, 유효하지 않으면 새로 생성해서 저장
            deviceKey = ChocoApplication.getInstance().getChocoSettings().getDeviceKey();
            if (!isValidDeviceKey(deviceKey, isLogout)) {
                String tmpDeviceKey = "";
                try {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

                    // Prefixing with "" turns a null lookup into the four-character text "null",
                    // which later fails the length rule in isValidDeviceKey.
                    String androiddId = "" + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                    String sim = "" + tm.getSimSerialNumber();
                    String serial = Build.SERIAL;

                    if (StringUtils.isEmpty(androiddId) && StringUtils.isEmpty(serial) && StringUtils.isEmpty(sim)) {
                        // Builds a UUID from hash codes. The most significant half is the
                        // ANDROID_ID hash; the least significant half combines that hash shifted
                        // left 32 bits with the serial hash.
                        tmpDeviceKey = new UUID(androiddId.hashCode(), ((long) androiddId.hashCode() << 32) | serial.hashCode()).toString();
                    } else {
                        // Identifiers are tried in the order ANDROID_ID, Build.SERIAL, SIM serial,
                        // and the first non-empty one is used as it is.
                        if (StringUtils.isNotEmpty(androiddId)) {
                            // 일단 단말 키 우선주의로..
                            tmpDeviceKey = androiddId;
                        } else if (StringUtils.isNotEmpty(serial)) {
                            tmpDeviceKey = serial;
                        } else if (StringUtils.isNotEmpty(sim)) {
                            tmpDeviceKey = sim;
                        }
                    }
                } catch (Exception e) {
                }

                // Any exception while reading identifiers, for example from the telephony service,
                // leaves tmpDeviceKey as "", which fails the check below.
                deviceKey = tmpDeviceKey;

                // A derived identifier that fails the rules is replaced by a random 36-character
                // UUID, which is stored without another check. This validation can also trigger
                // the logout when isLogout is true.
                if (!isValidDeviceKey(deviceKey, isLogout)) {
                    deviceKey = UUID.randomUUID().toString();
                }
                // Persisting here lets later processes find the same key in settings instead of
                // deriving it again.
                ChocoApplication.getInstance().getChocoSettings().upsertDeviceKey(deviceKey);
            }
        }
        String deviceKeyBuf = deviceKey;

        // On every call, keeps the logged-in user's copy in step with the key returned.
        if (ChocoApplication.getInstance().getLoginUser() != null) {
            ChocoApplication.getInstance().getLoginUser().setDeviceKey(deviceKeyBuf);
        }

        return deviceKeyBuf;
    }

    /**
     * Get the OS version.
     *
     * @return The release version string of this device.
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns 0 when the package manager cannot find this app's own package.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * A null context falls back to the application instance; a lookup failure is logged and yields
     * "".
     */
    public static String getAppVersion(Context context) {
        String appVersion = "";

        Context ctx = context;
        if (ctx == null)
            ctx = ChocoApplication.getInstance();

        try {
            appVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            Timber.e(e);
        }
        return appVersion;
    }

    public static int getStatusBarHeight(Context ctx) {
        int statusBarHeight = 0;
        final Resources res = ctx.getResources();
        // getIdentifier returns 0 when the platform has no such dimension, so the height then
        // stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    /**
     * An application can detect whether a navigation bar is present, and its size,
     * by querying the appropriate resource identifiers, which cannot change for
     * a given device
     */
    public static int getNavBarHeight(Context ctx) {
        boolean hasMenuKey = ViewConfiguration.get(ctx).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        int result = 0;
        // Devices with a permanent menu key or a back key are treated as having no on-screen bar,
        // which gives 0.
        if (!hasMenuKey && !hasBackKey) {
            //The device has a navigation bar
            Resources resources = ctx.getResources();

            int orientation = resources.getConfiguration().orientation;
            int resourceId;
            // In landscape, large screens read the landscape bar height while smaller ones read
            // navigation_bar_width; in portrait both read navigation_bar_height.
            if (isLargeScreen(ctx)) {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ?
                        "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            } else {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ?
                        "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
            }

            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Returns true if the screen size is large or bigger.
     */
    private static boolean isLargeScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Masking keeps only the size bits of screenLayout, so large and xlarge both pass the
        // comparison.
        int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenWidth(Display display) {
        int screenWidth = 0;

        // On API 17 and above, real metrics give the full display size without subtracting system
        // decorations. Older releases try getRawWidth by reflection and use getWidth if that
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            screenWidth = realMetrics.widthPixels;
        } else {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
            } catch (Exception e) {
                screenWidth = display.getWidth();
            }
        }
        return screenWidth;
    }

    public static int getScreenWidth(Activity context) {
        return getScreenWidth(context.getWindowManager().getDefaultDisplay());
    }

    /**
     * Resolves the default display through the window service, so any context works, not only an
     * activity.
     */
    public static int getScreenWidth(Context ctx) {
        return getScreenWidth(((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenHeight(Display display) {
        int screenHeight = 0;

        // Mirrors getScreenWidth: real metrics on API 17 and above, otherwise getRawHeight by
        // reflection, with getHeight as the last fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            screenHeight = realMetrics.heightPixels;
        } else {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                screenHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                screenHeight = display.getHeight();
            }
        }
        return screenHeight;
    }

    public static int getScreenHeight(Activity context) {
        return getScreenHeight(context.getWindowManager().getDefaultDisplay());
    }

    public static int getScreenHeight(Context ctx) {
        return getScreenHeight(((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
    }

    public static double getScreenPhysicalSize(Activity ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the app's usable area, which can be smaller than the real display,
        // and the dpi below comes from the density factor, so the result is an estimate.
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double diagonalPixels = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));
        double dpi = dm.density * 160.0f;
        // Example: 1080 by 1920 pixels at density 3.0 gives a diagonal of about 2202.9 pixels and
        // 480 dpi, so about 4.59 inches.
        double screenInches = diagonalPixels / dpi;

        return screenInches;
    }

    /**
     * Returns the most top activity class object.
     * <p>
     * You need to set the permission to'GET_TASK'.
     * <code><uses-permission android:name="android.permission.GET_TASKS" /></code>
     */
    public static ComponentName getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the foreground one; the method returns null when the list is
        // empty.
        List<RunningTaskInfo> taskList = manager.getRunningTasks(1);
        Iterator<RunningTaskInfo> iterator = taskList.iterator();
        if (iterator.hasNext()) {
            RunningTaskInfo task = iterator.next();
            return task.topActivity;
        } else {
            Timber.w("It's failed to detect current activity");
        }
        return null;
    }

    /**
     * Returns the base activity of the current task if it belongs to this application.
     * <p>
     * You need to set the permission to'GET_TASK'.
     * <code><uses-permission android:name="android.permission.GET_TASKS" /></code>
     */
    public static ComponentName getBaseActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskList = manager.getRunningTasks(1);
        Iterator<RunningTaskInfo> iterator = taskList.iterator();
        if (iterator.hasNext()) {
            RunningTaskInfo task = iterator.next();
            ComponentName activity = task.baseActivity;
            // A base activity from another package is rejected, so a non-null result always
            // belongs to this app.
            if (activity.getPackageName().equals(context.getPackageName())) {
                return activity;
            } else {
                Timber.w("It's failed to detect current activity");
            }
        } else {
            Timber.w("It's failed to detect current activity");
        }
        return null;
    }

    /**
     * Check if process is running.
     *
     * @return Return true if the process is running.
     */
    public static boolean isRunningProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
        // Matches on the exact, case-sensitive process name.
        for (RunningAppProcessInfo process : processList) {
            if (process.processName.equals(processName))
                return true;
        }
        return false;
    }

    public static String pickOutCuntryCode(final String recipients) {
        // Inputs shorter than 6 characters are rejected before any lookup.
        if (StringUtils.isEmpty(recipients) || recipients.length() < 6) {
            return null;
        }

        final String noHyphenNumber = Utility.getOnlyNumber(recipients);

        String recipient = null;
        String countryCodes[] = CommonUtil.getCountryCodes();
        if (countryCodes != null) {
            // Entries are compared in array order, and the first whose second comma-separated
            // field prefixes the number wins. With an entry "X,82", a number reduced to
            // "821012345678" gives "+82" if no earlier entry matches.
            for (String code : countryCodes) {
                String country = code.split(",")[1];
                if (noHyphenNumber.startsWith(country)) {
                    recipient = "+" + country;
                    return recipient;
                }
            }
        }

        return null;
    }

    public static String getPhoneNumber() {
        String phoneNumber = "";

        try {
            TelephonyManager telMgr = (TelephonyManager) ChocoApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = telMgr.getLine1Number();

            if (StringUtils.isNotEmpty(phoneNumber)) {
                // Separators are stripped and hyphens removed before country-code formatting.
                phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
                phoneNumber = phoneNumber.replaceAll("-", "");

                phoneNumber = CellphoneNumberUtility.formattedNumberByCountryCode(phoneNumber);
            }
        } catch (Exception e) {
            Timber.w("DeviceUtils.getPhoneNumber() : " + e.getMessage());
        }

        // Returns "" for a missing number or any failure, and removes hyphens once more so the
        // result contains none.
        return StringUtils.isEmpty(phoneNumber) ? "" : phoneNumber.replace("-", "");
    }

    public static String getSimCode(String iso) {
        String countryCode = "";

        String[] countryCodes = ChocoApplication.getInstance().getResources().getStringArray(R.array.CountryCodes);
        for (String item : countryCodes) {
            String[] codes = item.split(",");
            // Compares the ISO code with the second field, ignoring case, and returns the first
            // field of the first matching entry, or "" when none matches.
            if (codes[1].equalsIgnoreCase(iso)) {
                countryCode = codes[0];
                break;
            }
        }

        return countryCode;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A model that already starts with the manufacturer is used alone, so the name is not
        // doubled. Otherwise the capitalized manufacturer is prefixed, so "maker" and "X1" give
        // "Maker X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character can change; the rest keeps its case.
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getNetworkName(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns null when there is no connected network or its type is not listed below; mobile
        // connections are labelled by generation through getNetworkClass.
        if (info != null && info.isConnected()) {
            int type = info.getType();
            switch (type) {
                case ConnectivityManager.TYPE_BLUETOOTH:
                    return "BLUETOOTH";
                case ConnectivityManager.TYPE_DUMMY:
                    return "DUMMY";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ETHERNET";
                case ConnectivityManager.TYPE_MOBILE:
                    return getNetworkClass(ctx);
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    return "Mobile_DUN";
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    return "MOBILE_HIPRI";
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    return "Mobile_MMS";
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    return "Mobile_SUPL";
                case 17: // TYPE_VPN
                    return "VPN";
                case ConnectivityManager.TYPE_WIFI:
                    return "Wifi";
                case ConnectivityManager.TYPE_WIMAX:
                    return "WIMAX";
                default:
                    break;
            }
        }
        return null;
    }

    public static String getNetworkClass(Context ctx) {
        TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        // Maps TelephonyManager network-type codes to a generation label; any code not listed
        // yields "Unknown".
        switch (networkType) {
            case 15:
                return "3G"; // HSPAP
            case 13:
                return "4G"; // LTE
            case 12:
                return "3G"; // EVDO_B
            case 10:
                return "3G"; // HSPA
            case 9:
                return "3G"; // HSUPA: High Speed Uplink Packet Access
            case 8:
                return "3G"; // HSDPA
            case 6:
                return "3G"; // EVDO_A
            case 5:
                return "3G"; // EVDO_0
            case 4:
                return "2G"; // CDMA
            case 3:
                return "3G"; // UMTS/ W-CDMA
            case 2:
                return "2G"; // EDGE EDGE=Enhanced Data Rates for GSM Evolution
            case 1:
                return "2G"; // GPRS
            case 7:
                return "2G"; // 1xRTT
            case 11:
                return "2G"; // IDEN
            case 14:
                return "3G"; // EHRPD
            case 0:
                return "Unknown";
        }
        return "Unknown";
    }

    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();
        //create the intent with default action and category
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // query all the package details that have the above intent
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        // Returns the first launcher activity whose package name matches this app's, ignoring
        // case, or null when none does.
        for (ResolveInfo info : apps) {
            if (info.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return info.activityInfo.name;
            }
        }

        return null;
    }

    @SuppressWarnings("deprecation")
    public static boolean isScreenOn(Context context) {

        boolean isScreenOn = false;
        // From API 20 the screen counts as on when any display is in a state other than STATE_OFF,
        // so an active secondary display alone gives true. Earlier releases ask PowerManager
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            boolean screenOn = false;
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    screenOn = true;
                }
            }
            isScreenOn = screenOn;

        } else {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isScreenOn = pm.isScreenOn();
        }

        return isScreenOn;

    }

}
