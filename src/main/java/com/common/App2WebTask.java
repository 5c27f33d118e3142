/*
 * Runs the app-to-web login on a worker thread before a page opens, then hands the url to the
 * callback on the main thread. Only the first url argument is used. The login is tried only when
 * there is a url and the member is signed in. Its result is only logged, so the callback receives
 * the same url whether the login worked or not.
 */
package com.common;

import android.content.Context;
import android.os.AsyncTask;

import com.weldedex.lib.auth.AuthHttpRequest;
import com.weldedex.lib.auth.util.AuthUserUtil;
import com.weldedex.lib.util.CommonLog;

/**
 * Before a web page of the service is opened, makes sure the web view carries the signed-in
 * member's cookies (app-to-web login, off the main thread), then hands the url to the callback.
 * A member who isn't signed in gets the page without cookies.
 */
public class App2WebTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "App2WebTask";

    public interface Callback {
        /**
         * @param loginedWebUrl the url to open, null when there is none
         */
        void onApplWebLogin(String loginedWebUrl);
    }

    private final Context context;
    private final Callback callback;

    public App2WebTask(Context context, Callback callback) {
        // Keeps the application context, so a running task doesn't hold an activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        // With no arguments or an empty array the url is null, so the login is skipped and the
        // callback receives null.
        String url = urls != null && urls.length > 0 ? urls[0] : null;
        if (url != null && AuthUserUtil.isLogined(context)) {
            boolean done = new AuthHttpRequest().applAppToWebLogin(context, false);
            CommonLog.logD(TAG, "app to web login " + (done ? "done" : "failed") + " for " + url);
        }
        return url;
    }

    @Override
    protected void onPostExecute(String url) {
        if (callback != null) {
            callback.onApplWebLogin(url);
        }
    }
}
