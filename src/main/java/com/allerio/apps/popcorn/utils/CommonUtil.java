/*
 * Small shared helpers: country code lists from resources, a display country name from an ISO
 * code, copying text to the clipboard with a confirming toast, and error logging.
 */
package com.allerio.apps.popcorn.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.allerio.apps.popcorn.ChocoApplication;
import com.pelridor.minihompy.R;

import java.util.Locale;

/**
 * 국가 코드, 클립보드 복사 등 공통 유틸.
 */
public class CommonUtil {

    /**
     * 국가 코드 목록. 각 항목은 "국제전화번호,ISO국가코드" (예: "82,KR").
     */
    public static String[] getCountryCodes(Context context) {
        return context.getResources().getStringArray(R.array.CountryCodes);
    }

    public static String[] getCountryCodes() {
        // Uses the application instance instead of a caller's Context, so
        // ChocoApplication.getInstance must already be set.
        return getCountryCodes(ChocoApplication.getInstance());
    }

    /**
     * ISO 국가 코드(예: KR)의 표시용 국가 이름.
     */
    public static String GetCountryZipCode(String ssid) {
        // The language is empty, and the name is given in the device's default locale.
        Locale loc = new Locale("", ssid);
        return loc.getDisplayCountry().trim();
    }

    /**
     * text 를 클립보드에 복사하고 resId 문구를 토스트로 보인다.
     */
    public static void clipboardCopyAndToast(Activity activity, String text, int resId) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable the method returns quietly and no toast is
        // shown.
        if (clipboard == null) {
            return;
        }
        // "text" is only the clip's label. The copied content is the text argument.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastManager.showToast(activity, resId);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }
}
