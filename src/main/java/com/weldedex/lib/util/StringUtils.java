/*
 * Static string helpers that keep no state. They test for emptiness and blankness, turn null into
 * a default, take the text after the last separator, and read a whole stream into one string.
 */
package com.weldedex.lib.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Null-safe string helpers of the library.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "" only; "  " is not empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" or a string of whitespace only.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Length of the string, 0 for null.
     */
    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    /**
     * The value as a string, "" for null.
     */
    public static String nullStrToEmpty(Object str) {
        return str == null ? "" : str.toString();
    }

    /**
     * The value as a string, defaultStr for null.
     */
    public static String nullStrToEmpty(Object str, String defaultStr) {
        return str == null ? defaultStr : str.toString();
    }

    /**
     * The value as a string, defaultStr for null and for "".
     */
    public static String nullStrToEmpty2(Object str, String defaultStr) {
        // An object whose toString gives "" also falls back to defaultStr, not only an empty
        // String.
        return (str == null || str.toString().length() == 0) ? defaultStr : str.toString();
    }

    /**
     * The part after the last separator; "" when there is none or the string ends with it.
     */
    public static String substringAfterLast(String str, String separator) {
        // A null or empty input is returned as it is, so null stays null here rather than becoming
        // "".
        if (isEmpty(str)) {
            return str;
        }
        if (isEmpty(separator)) {
            return "";
        }
        int pos = str.lastIndexOf(separator);
        // A separator at the very end leaves nothing after it. For "a/b/" with "/", pos is 3,
        // which equals 4 minus 1, so "" is returned. For "a/b", pos is 1 and "b" is returned.
        if (pos == -1 || pos == str.length() - separator.length()) {
            return "";
        }
        return str.substring(pos + separator.length());
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it; lines are joined with '\n'.
     */
    public static String inputStreamToString(InputStream in) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            boolean first = true;
            // readLine drops every line terminator, whether \n, \r or \r\n. Line ends therefore
            // come back as single '\n', and a final newline is lost: "a\r\nb\n" reads as "a\nb".
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    builder.append('\n');
                }
                builder.append(line);
                first = false;
            }
        } finally {
            // Closing the reader also closes the given stream, and it happens even when reading
            // throws.
            reader.close();
        }
        return builder.toString();
    }
}
