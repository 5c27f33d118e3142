/*
 * Returns the language code of the JVM default locale, nothing more.
 */
package com.allerio.apps.popcorn.utils;

import java.util.Locale;

/**
 * 기기 언어 설정 조회.
 */
public class LocaleUtil {

    /**
     * 시스템 언어 코드 (예: "ko", "en").
     */
    public static String getSystemLocale_Lang() {
        return Locale.getDefault().getLanguage();
    }
}
