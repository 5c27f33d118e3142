package com.allerio.apps.popcorn.utils;

import android.support.annotation.Nullable;

import java.text.DecimalFormat;
import java.util.Collection;

import timber.log.Timber;

public class DataUtils {

    /**
     * Shared static formatter; DecimalFormat is not thread-safe, so concurrent calls to
     * numToCommaString can interfere.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#,###,###");

    /**
     * parseInt를 사용한 string 값에 integer값 변환
     *
     * @param str 변환하고자 하는 String
     * @return int
     */
    public static int stringToInt(String str) {
        int ret = 0;
        try {
            // Null, blank, non-numeric or out-of-int-range input all come back as 0,
            // indistinguishable from a real "0".
            ret = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            Timber.w("ERROR : " + e.getMessage());
            ret = 0;
        }
        return ret;
    }

    /**
     * valueOf를 사용한 integer 값의 string값 변환
     *
     * @param num 변환하고자 하는 int
     * @return valueOf
     */
    public static String intToString(int num) {
        String str = "";
        try {
            // String.valueOf on an int does not throw, so the catch never runs and the result is
            // never empty.
            str = String.valueOf(num);
        } catch (NumberFormatException e) {
            Timber.w("ERROR : " + e.getMessage());
            str = "";
        }
        return str;
    }

    /**
     * String값에 , 형식으로 Return
     *
     * @param num 변환하고자 하는 int
     * @return 문자열
     */
    public static String numToCommaString(int num) {

        String ret = "";
        try {
            // 1234567 gives "1,234,567"; grouping uses the default locale's separator.
            ret = decimalFormat.format(num);
        } catch (NumberFormatException e) {
            Timber.w("ERROR : " + e.getMessage());
            ret = "";
        }

        return ret;
    }

    public static boolean isEmpty(@Nullable Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable Collection<?> list) {
        return !isEmpty(list);
    }

    public static String getNotiCountStr(int count) {
        // Caps badge text, so 100 shows "99+"; negative counts pass through unchanged.
        if (count > 99)
            return "99+";
        else return String.valueOf(count);
    }

}
