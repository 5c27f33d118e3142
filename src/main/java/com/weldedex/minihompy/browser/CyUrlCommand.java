/*
 * Implements IUrlCommand for the "weldedex" scheme, choosing the action from the URL's host.
 */
package com.weldedex.minihompy.browser;

import android.app.Activity;
import android.net.Uri;

/**
 * The app's own commands in pages of CyWebView: "weldedex://close" closes the browser screen and
 * "weldedex://back" acts as the back key. Other URLs are left to the web view.
 */
public class CyUrlCommand implements IUrlCommand {

    @Override
    public boolean executeIfUrlCommand(Activity activity, String url) {
        // URLs without the scheme are declined at once, so the view's other URL handling runs.
        if (url == null || !url.startsWith("weldedex://")) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if ("close".equals(host)) {
            if (activity != null) {
                activity.finish();
            }
            // The URL counts as handled even without an activity, so the view never tries to load
            // it.
            return true;
        }
        if ("back".equals(host)) {
            if (activity != null) {
                activity.onBackPressed();
            }
            return true;
        }
        return false;
    }
}
