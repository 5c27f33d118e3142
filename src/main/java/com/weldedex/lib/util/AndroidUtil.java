/*
 * Static helpers that ask a system service, or start an activity or broadcast, through the given
 * context. They log the failures they expect instead of throwing. None keeps state. The market
 * helper tries the market url first, and opens a web page for the same package only when no app
 * can handle that url.
 */
package com.weldedex.lib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Device helpers of the library: app version, keyboard, network state, market and media scanner.
 */
public class AndroidUtil {
    private static final String TAG = CommonLog.makeLogTag(AndroidUtil.class);
    private static final String MARKET_WEB_URL = "https://play.google.com/store/apps/details?id=";

    private AndroidUtil() {
    }

    /**
     * versionName of the installed package, "" when it can't be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be missing from the package, which gives null, and that also becomes
            // an empty string here.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            CommonLog.logE(TAG, "getAppVersionName", e);
            return "";
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view asks for focus first, because the input method shows only for a focused
            // view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Uses the view's window token, so a view not attached to a window hides nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Connected means the active network is up, not that a server can be reached; with no
        // active network the result is false.
        return info != null && info.isConnected();
    }

    /**
     * Opens the app's page in the market app. When no market app is there and webFallback is set,
     * the store's web page for the same package is opened instead.
     *
     * @param storeAppId the app's id in the store ("YOUR_..." placeholders or null when unknown)
     * @param marketUrl  market:// url of the app
     */
    public static void requestMarketProcess(Context context, String storeAppId, String marketUrl, boolean webFallback) {
        CommonLog.logD(TAG, "requestMarketProcess() storeAppId [" + storeAppId + "] url [" + marketUrl + "]");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonLog.logE(TAG, "requestMarketProcess", e);
            if (webFallback) {
                // Takes the package from the id query parameter of the market url, and falls back
                // to this app's own package when there is none.
                String packageName = Uri.parse(marketUrl).getQueryParameter("id");
                Intent web = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(MARKET_WEB_URL + (packageName != null ? packageName : context.getPackageName())));
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(web);
                } catch (ActivityNotFoundException e2) {
                    // When no app opens the web page either, the failure is only logged and the
                    // caller isn't told.
                    CommonLog.logE(TAG, "requestMarketProcess web", e2);
                }
            }
        }
    }

    /**
     * Asks the media scanner to add the file so galleries show it.
     */
    public static void scanMedia(Context context, String path) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Sends the file uri for the path; the broadcast goes out even when no file exists there.
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }
}
