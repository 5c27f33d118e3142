/*
 * Static helpers that gather the device, locale, network and app values InterstitialAd appends to
 * its ad request, plus empty-string checks. Every lookup swallows exceptions and returns a
 * fallback: English, "3G", empty strings or false. This means building a request never fails on a
 * missing service, permission or package. The user agent is cached in a static field after its
 * first successful read.
 */
package com.obtetix.adsdk.publisher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Utils {

    /**
     * Cached after the first non-null read; it stays null if WebView creation fails, so later
     * calls retry.
     */
    private static String userAgent = null;
	public static String apiVersion = "1.59";

    public static String getUserAgent(Context context) {
        if(userAgent != null) return userAgent;

        try {
            // A throwaway WebView supplies the platform's default browser user agent string.
            WebView webView = new WebView(context);
            userAgent = webView.getSettings().getUserAgentString();
        } catch (Exception e) {
        }
        return userAgent;
    }
	
	/*
	 * Permission Check (Single)
	 */
	public static boolean checkSelfPermission(String permission, Context context) {
		boolean permissionCheck = false;
		try {
			// 0 is PackageManager.PERMISSION_GRANTED; any other result, or a RuntimeException,
			// yields false.
			if(context.checkCallingOrSelfPermission(permission) == 0)
				permissionCheck = true;
		} catch(RuntimeException e) {
		}
		return permissionCheck;
	}
	
	
	/*
	 * 광고 요청시 사용하는 PARAMETER
	 */
	public static Map<String, Object> getParams(Context context) {
		// Always returns all five keys (androidId, limitTracking, versionCode, versionName,
		// packageName), and each group falls back on its own error.
		Map<String, Object> adParamsMap = new HashMap<String, Object>();

		// Google Advertising Id & Advertising TrackingSettings
		try {
			// A blocking Google Play services call that throws on the main thread; the catch turns
			// any failure into an empty id and limitTracking false.
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

			adParamsMap.put("androidId", adInfo.getId());
			adParamsMap.put("limitTracking", adInfo.isLimitAdTrackingEnabled());
		} catch (Exception e) {
			adParamsMap.put("androidId", "");
			adParamsMap.put("limitTracking", false);
		}

        // App package & version
        try {
            String packageName = context.getPackageName();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            int versionCode = pInfo.versionCode;
            String versionName = pInfo.versionName;

            // Stored as a String, e.g. versionCode 12 becomes "12", so every value appends to the
            // URL the same way.
            adParamsMap.put("versionCode", versionCode + "");
            adParamsMap.put("versionName", versionName);
            adParamsMap.put("packageName", packageName);
        } catch (Exception e) {
            adParamsMap.put("versionCode", "");
            adParamsMap.put("versionName", "");
            adParamsMap.put("packageName", "");
        }
		
		return adParamsMap;
	}
	
	public static String getLanguage(Context context) {
		// Falls back to "en" when resources or the locale cannot be read.
		String language = Locale.ENGLISH.toString();
		try {
			language = context.getResources().getConfiguration().locale.getLanguage();
		} catch (Exception e) {
		}
		return language;
	}
	
	/*
	 * 기타 Util Functions
	 */
	public static boolean NVL(String str) {
		// True means missing, i.e. null or empty; a string of spaces counts as present.
		if(str == null || "".equals(str))
			return true;
		return false;
	}
	public static String nvl(String str) {
		return nvl(str, "");
	}
	/**
	 * Null and "" are treated alike: nvl(null, "x") and nvl("", "x") both give "x".
	 */
	public static String nvl(String str, String def) {
		if(str == null || str.equals(""))
			return def;
		return str;
	}
	
	public static boolean isWifiConnect(Context context) {
		// False when there is no active network, when the service is unavailable, or when any
		// lookup throws.
		boolean isWifi = false;
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null) {
				isWifi = netInfo.getType() == ConnectivityManager.TYPE_WIFI;
			}
		} catch (Exception e) {
		}
		return isWifi;
	}
	
	public static String getConntectType(Context context) {
		// "3G" is the default for no active network, for non-Wi-Fi non-mobile types such as
		// Ethernet, for unknown subtypes and for exceptions.
		String connectType = "3G";
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null) {
				if(netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					connectType = "WIFI";
				} else if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// Maps the mobile subtype to a generation label, e.g. NETWORK_TYPE_HSPAP gives
					// "3G" and NETWORK_TYPE_LTE gives "LTE"; unlisted newer types fall to the
					// default.
					switch (netInfo.getSubtype()) {
						// 2G
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_IDEN:
						case TelephonyManager.NETWORK_TYPE_GPRS:
							connectType = "2G";
							break;
							
						// 3G	
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							connectType = "3G";
							break;
							
						case TelephonyManager.NETWORK_TYPE_LTE:
							connectType = "LTE";
							break;
	
						default:
							connectType = "3G";
							break;
					}
				} else {
					connectType = "3G";
				}
			}
		} catch (Exception e) {
		}
		return connectType;
	}
}
