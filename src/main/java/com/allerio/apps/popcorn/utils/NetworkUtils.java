/*
 * Reads connectivity state from ConnectivityManager: whether any network is usable, which kind is
 * active as one of the three NETWORK_ constants, and the Wi-Fi MAC address.
 */
package com.allerio.apps.popcorn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {

    public static final int NETWORK_WIFI = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_OFF = 2;

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;

        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo == null) return false;

        // A network counts as online only when the active one is both available and connected; a
        // missing service or no active network gives false.
        return activeInfo.isAvailable() && activeInfo.isConnected();
    }

    public static int isStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return NETWORK_OFF;

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo == null) return NETWORK_OFF;

        // Checks run in order: no usable active network gives NETWORK_OFF, an active Wi-Fi network
        // gives NETWORK_WIFI, and otherwise an available mobile network gives NETWORK_MOBILE, so
        // an active connected mobile network returns NETWORK_MOBILE.
        if (!activeInfo.isAvailable() || !activeInfo.isConnected()) {
            return NETWORK_OFF;
        } else if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        } else if (mobileInfo.isAvailable()) {
            return NETWORK_MOBILE;
        }

        return NETWORK_OFF;
    }

    public static String getMacAddress(Context context) {
        String result = null;
        try {
            WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            result = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            // no wifi info available; return null
        }
        // Null when the Wi-Fi service or its connection info cannot be read, since every exception
        // is swallowed.
        return result;
    }
}
