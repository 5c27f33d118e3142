/*
 * Normalises a Korean phone number: it strips everything but digits and '+', turns the +82 prefix
 * into a leading 0, and hyphenates 10- and 11-digit numbers that start with 01.
 */
package com.allerio.apps.popcorn.utils;

/**
 * 휴대폰 번호 형식 변환.
 */
public class CellphoneNumberUtility {

    private static final String KOREA_PREFIX = "+82";

    /**
     * 국가 번호가 붙은 한국 번호(+8210...)를 국내 형식(010-xxxx-xxxx)으로 바꾼다.
     * 다른 나라 번호는 그대로 돌려준다.
     */
    public static String formattedNumberByCountryCode(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        // Spaces, dashes and parentheses go, so later checks see only digits and an optional '+'.
        String number = phoneNumber.replaceAll("[^0-9+]", "");
        if (number.startsWith(KOREA_PREFIX)) {
            // Worked example: "+82 10-1234-5678" becomes "+821012345678", then "01012345678", and
            // finally "010-1234-5678".
            number = "0" + number.substring(KOREA_PREFIX.length());
        } else if (number.startsWith("+")) {
            return number;
        }
        // Numbers that do not start with 01 come back stripped but without hyphens.
        if (!number.startsWith("01")) {
            return number;
        }
        if (number.length() == 11) {
            return number.substring(0, 3) + "-" + number.substring(3, 7) + "-" + number.substring(7);
        } else if (number.length() == 10) {
            // For ten digits, "0111234567" gives "011-123-4567".
            return number.substring(0, 3) + "-" + number.substring(3, 6) + "-" + number.substring(6);
        }
        return number;
    }
}
