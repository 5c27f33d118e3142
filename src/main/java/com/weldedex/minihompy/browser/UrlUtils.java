/*
 * Two static text checks: findLink runs Android's Patterns.WEB_URL over the text and turns the
 * first match into an absolute http address, and isContainKorean searches with the precompiled
 * KOREAN pattern.
 */
package com.weldedex.minihompy.browser;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for URLs in text.
 */
public class UrlUtils {
    /**
     * Covers the Hangul Jamo block, the Hangul Compatibility Jamo block and the precomposed
     * syllables U+AC00 to U+D7A3.
     */
    private static final Pattern KOREAN = Pattern.compile("[\\u1100-\\u11FF\\u3130-\\u318F\\uAC00-\\uD7A3]");

    /**
     * The first web link in text (with "http://" put in front when it has no scheme), or null
     * when the text holds none.
     */
    public static String findLink(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        String link = matcher.group();
        if (!link.toLowerCase().startsWith("http://") && !link.toLowerCase().startsWith("https://")) {
            link = "http://" + link;
        }
        return link;
    }

    /**
     * Whether the text holds Hangul (syllables or jamo).
     */
    public static boolean isContainKorean(String text) {
        return text != null && KOREAN.matcher(text).find();
    }
}
