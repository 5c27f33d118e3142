/*
 * Static URL triage for the web views: isAcceptableUrl and isBlankOrHackURL mark what stays in the
 * view, and startActivityForUrl sends everything else to another app through an Intent.
 * executePlayerIfStreamingURL diverts downloads that look like media to a player. Scheme checks
 * lower-case with Locale.US, so they match in any case.
 */
package com.weldedex.minihompy.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Decides which URLs the app's web views load themselves and hands the others (app schemes,
 * intents, phone, mail, market, media streams) to other apps.
 */
public class UrlHandler {

    /**
     * Empty, blank-page and script URLs, which the web view keeps to itself.
     */
    public static boolean isBlankOrHackURL(String url) {
        // Null and whitespace-only URLs count as blank, so startActivityForUrl never tries to
        // launch them.
        if (url == null || url.trim().length() == 0) {
            return true;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("about:") || lower.startsWith("javascript:") || lower.startsWith("data:");
    }

    /**
     * Whether the URL is a web address the web view can load.
     */
    public static boolean isAcceptableUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://");
    }

    /**
     * Opens a non-web URL in the app that handles it; true when the URL was handed over (so the
     * web view does not load it).
     */
    public static boolean startActivityForUrl(Activity activity, String url) {
        // Web and blank URLs return false so the web view keeps loading them; a null activity also
        // declines.
        if (activity == null || isAcceptableUrl(url) || isBlankOrHackURL(url)) {
            return false;
        }
        try {
            Intent intent;
            // An "intent:" URL is parsed into its Intent, limited to browsable targets, and its
            // explicit component is dropped, so only apps matching its action and data can receive
            // it.
            if (url.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                String packageName = intent.getPackage();
                if (packageName == null) {
                    return true;
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            }
            return true;
        } catch (URISyntaxException e) {
            // A malformed intent URL or a missing store app still returns true, so the web view
            // never loads such a URL itself.
            return true;
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }

    /**
     * A downloaded audio or video stream is played by a player app instead of being saved; true
     * when a player took it.
     */
    public static boolean executePlayerIfStreamingURL(Activity activity, String url, String contentDisposition, String mimetype) {
        String lower = url != null ? url.toLowerCase(Locale.US) : "";
        String type = mimetype != null ? mimetype.toLowerCase(Locale.US) : "";
        boolean streaming = type.startsWith("video/") || type.startsWith("audio/")
                || lower.endsWith(".m3u8") || lower.endsWith(".mp4") || lower.endsWith(".mp3");
        if (!streaming || activity == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), type.length() > 0 ? mimetype : "video/*");
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // false when no player app is installed, the same answer as for a non-media download.
            return false;
        }
    }
}
