/*
 * Device checks (API level, ringer mode), keyboard hiding, a help-desk mail chooser, digit
 * filtering and random alphanumeric strings. No state is shared except the single SecureRandom
 * used by randomString.
 */
package com.allerio.apps.popcorn.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.security.SecureRandom;

/**
 * 기기 지원 여부, 키보드, 고객센터 메일 등의 잡다한 유틸.
 */
public class Utility {

    /** 고객센터 메일 주소. */
    public static final String HELPDESK_MAIL = "helpdesk@allerio.com";

    /**
     * 62 characters: upper-case letters, lower-case letters and digits.
     */
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 새 플레이어(ExoPlayer 기반 ChocoExoPlayer)를 쓸 수 있는 기기인지. ExoPlayer 는 API 16 이상.
     */
    public static boolean supportNewPlayer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * MediaMuxer 로 짧은 동영상을 만들 수 있는 기기인지. MediaMuxer 와 Surface 입력 인코더는 API 18 이상.
     */
    public static boolean supportAndroidMuxer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * 소리 모드(벨소리)인지. 무음/진동이면 false.
     */
    public static boolean isDeviceRingerNormal(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // When no AudioManager is available, the mode is treated as normal.
        return audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * 키보드를 내린다. editText 가 null 이면 현재 포커스를 가진 뷰 기준.
     */
    public static void hideKeyboard(Activity activity, EditText editText) {
        if (activity == null) {
            return;
        }
        // Falls back to the focused view and then to the decor view, because
        // hideSoftInputFromWindow only needs a token from this window.
        View view = editText != null ? editText : activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 고객센터로 메일을 보내는 메일 앱을 띄운다.
     */
    public static void sendMailToHelpdesk(Context context, String subject, String body) {
        // ACTION_SENDTO with a mailto: URI limits the choice to mail apps; the address is also put
        // in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + HELPDESK_MAIL));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{HELPDESK_MAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The subject doubles as the chooser title.
        Intent chooser = Intent.createChooser(intent, subject);
        // NEW_TASK is needed when the context is not an Activity.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // With no mail app available, the address is shown as a toast instead.
            ToastManager.showToast(context, HELPDESK_MAIL);
        }
    }

    /**
     * 문자열에서 숫자만 남긴다.
     */
    public static String getOnlyNumber(String str) {
        if (str == null) {
            // null stays null; "a1-b2" gives "12", and a string with no digits gives "".
            return null;
        }
        return str.replaceAll("[^0-9]", "");
    }

    /**
     * 영문 대소문자와 숫자로 된 length 길이의 무작위 문자열.
     */
    public static String randomString(int length) {
        // Each character is drawn uniformly from the 62; length 0 gives "", and a negative length
        // makes the StringBuilder constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
