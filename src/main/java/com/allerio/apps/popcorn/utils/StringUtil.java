/*
 * Small string helpers: an emptiness check, quoting a list for a SQL IN clause, an ASCII
 * letter-and-digit test, and HTML fragments with escaped text.
 */
package com.allerio.apps.popcorn.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * 문자열 유틸.
 */
public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * SQL IN ( ) 안에 넣을 수 있게 각 값을 작은따옴표로 감싸고(안의 ' 는 '' 로) 쉼표로 잇는다.
     */
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return sb.toString();
        }
        for (String item : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // ["a", "it's", null] becomes 'a','it''s',''; a null or empty list gives an empty
            // string.
            sb.append('\'').append(item == null ? "" : item.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    /**
     * 영문자와 숫자가 모두 들어 있는지 (비밀번호 조합 검사).
     */
    public static boolean checkCombineString(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only ASCII letters and digits count and everything else is ignored, so "abc1!"
            // passes while "가나1" fails.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else if (c >= '0' && c <= '9') {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    public static String convertStringBoldForHtml(String str) {
        return "<b>" + TextUtils.htmlEncode(str == null ? "" : str) + "</b>";
    }

    public static String convertStringColorForHtml(String str, String color) {
        // str is HTML-escaped; color goes into the attribute exactly as passed.
        return "<font color=\"" + color + "\">" + TextUtils.htmlEncode(str == null ? "" : str) + "</font>";
    }
}
