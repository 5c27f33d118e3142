/*
 * A WebView subclass for an Android Activity that sets up browser settings, decides which links
 * the WebView loads itself, and hosts fullscreen HTML5 video over the Activity window. Navigation
 * flows from the WebViewClient, which asks UrlHandler whether to start an Activity, and from
 * loadUrl, which gives registered URL commands the first chance. The chrome client and the outer
 * class share videoView, videoContainer, customViewCallback and savedOrientation. onShowCustomView
 * fills them and onHideCustomView clears them, so the two must run in that order. Every
 * constructor casts its Context to Activity, so the view can only be created from an Activity.
 */
package com.weldedex.minihompy.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.AndroidUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import timber.log.Timber;

/**
 * NewApi lint is suppressed for the whole class, so API-level guards such as the SDK_INT check in
 * initWebView have to be written by hand.
 */
@SuppressLint("NewApi")
public class CyWebView extends BaseWebView {

    private String url = null;
    private OnScrollChangedListener scrollListener = null;
    private CustomWebChromeClient chromeClient = new CustomWebChromeClient();

    private FrameLayout videoContainer = null;
    private View videoView = null;

    private Context context = null;
    private Activity activity;

    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                                       ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Black, full-size wrapper placed on the decor view while video is fullscreen; onTouchEvent
     * returns true, which stops touches from reaching the views underneath.
     */
    static class FullscreenContainer extends FrameLayout {

        public FullscreenContainer(Context ctx) {
            super(ctx);
            setBackgroundColor(Color.BLACK);
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Routes page events to the _onPageStart and _onPageFinish hooks and handles link
     * interception, form resubmission and SSL errors.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Timber.d(" onPageStarted url : " + url);
            _onPageStart(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d(" shouldOverrideUrlLoading url : " + url);

            // Blank or hack URLs return false, so the WebView loads them itself without any
            // Activity being started.
            if (UrlHandler.isBlankOrHackURL(url)) {
                return false;
            }

            // True means UrlHandler started an Activity for the URL, so the WebView must not load
            // it as well.
            if (UrlHandler.startActivityForUrl(CyWebView.this.activity, url)) {
                return true;
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Timber.d(" onPageFinished url : " + url);
            _onPageFinish(url);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // POST resubmission is always allowed, so going back to a form result re-sends the
            // form without asking.
            resend.sendToTarget();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        // Both dialog buttons dismiss the dialog and call handler.cancel(), so a page with a
        // certificate error never continues loading from here.
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            String message = getContext()
                    .getString(R.string.webview_alert_auth);

            // Uses the context field, which the constructors assign after initWebView; by the time
            // an SSL error is reported, construction has finished.
            final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
            dialogBuilder.setCustomMessage(message);
            dialogBuilder.setCancelableAndOutTouch(true);
            dialogBuilder.setCustomPositiveButton(R.string.confirm, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogBuilder.getDialog()
                                 .dismiss();
                    handler.cancel();
                }
            });
            dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogBuilder.getDialog()
                                 .dismiss();
                    handler.cancel();
                }
            });
            dialogBuilder.show();
        }
    };

    public CyWebView(Context context) {
        super(context);
        // initWebView casts the context to Activity, so passing a non-Activity Context throws
        // ClassCastException here.
        initWebView(context);

        this.context = context;
    }

    public CyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);

        this.context = context;
    }

    public CyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);

        this.context = context;
    }

    /**
     * After destroy, chromeClient is null, so hideVideoView must not be called. super.destroy runs
     * last because the WebView cannot be used after it.
     */
    @Override
    public void destroy() {
        webViewClient = null;
        chromeClient = null;
        clearHistory();
        stopLoading();
        clearCache(true);
        super.destroy();
    }

    @Override
    public void loadUrl(String url) {
        Timber.d(" @Override loadUrl url : " + url);

        url.equals(url);

        // A true result means a registered URL command handled the URL, such as the CyUrlCommand
        // added in initWebView, and nothing is loaded.
        if (executeIfUrlCommand(url)) {
            return;
        }

        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // The listener is optional and receives the new and old horizontal and vertical scroll
        // offsets before the superclass handles the change.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void initWebView(Context context) {
        this.activity = (Activity) context;
        String userAgent = getSettings().getUserAgentString();

        // Appends ";cyhomeagent/ANDROID/" plus the app version name to the default user agent, so
        // servers can recognise requests from this app.
        getSettings().setUserAgentString(userAgent + ";cyhomeagent/ANDROID/" + AndroidUtil.getAppVersionName(context));

        getSettings().setJavaScriptEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows enabled, window.open and target=_blank reach onCreateWindow
        // instead of replacing the current page.
        getSettings().setSupportMultipleWindows(true);

        // setMixedContentMode only exists from API 21, hence the runtime guard under the
        // class-wide NewApi suppression.
        if (Build.VERSION.SDK_INT >= 21) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);

        addCustomUrlCommand(new CyUrlCommand());
    }

    /**
     * Stores the URL in the url field before loading; the context parameter is not read.
     */
    public void doLoadURL(Context context, String url) {
        this.url = url;
        loadUrl(url);
        setFocusable(true);
    }

    public Intent checkUrlFromUserInput(String url) {
        Intent i = new Intent();
        if (UrlHandler.isBlankOrHackURL(url) || !UrlHandler.isAcceptableUrl(url)) {
            if (UrlUtils.isContainKorean(url)) {
                i.putExtra("keyword", url);
            } else if (!url.contains("://")) {
                i.setData(Uri.parse("http://" + url));
            } else {
                i.setData(Uri.parse(url));
            }
        } else {
            i.setData(Uri.parse(url));
        }
        return i;
    }

    /**
     * Tries UTF-8 and then EUC-KR percent-decoding and keeps a result only if it survives a round
     * trip through both charsets unchanged. For example, "%41" decodes to "A", which round-trips,
     * so "A" is returned. Null or empty input is returned as is, and "" means neither decoding
     * passed.
     */
    public String changeEncode(String url) {
        String firstChangedURL = "";
        String secondChangedURL = "";
        String resultURL = "";

        if (url == null || "".equals(url))
            return url;

        try {
            // Exception, not only UnsupportedEncodingException, is caught because URLDecoder
            // throws IllegalArgumentException on malformed escapes like "%zz". The raw URL is then
            // checked instead.
            firstChangedURL = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            firstChangedURL = url;
        }

        try {
            secondChangedURL = new String(firstChangedURL.getBytes("UTF-8"), "UTF-8");
            // getBytes replaces characters a charset cannot encode, so text with such characters
            // comes back different and fails the equality check below.
            resultURL = new String(firstChangedURL.getBytes("EUC-KR"), "EUC-KR");
        } catch (UnsupportedEncodingException e1) {

        }

        // If a round trip threw, the second or result string keeps its previous value, so the
        // check fails and EUC-KR decoding is tried.
        boolean isUTF8 = !firstChangedURL.equals("") && firstChangedURL.equals(secondChangedURL) && firstChangedURL.equals(resultURL);
        if (isUTF8) {
            return firstChangedURL;
        } else {
            try {
                firstChangedURL = URLDecoder.decode(url, "EUC-KR");
            } catch (UnsupportedEncodingException e) {
                firstChangedURL = url;
            }

            try {
                secondChangedURL = new String(firstChangedURL.getBytes("UTF-8"), "UTF-8");
                resultURL = new String(firstChangedURL.getBytes("EUC-KR"), "EUC-KR");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            boolean isEUCKR = !firstChangedURL.equals("") && firstChangedURL.equals(secondChangedURL) && firstChangedURL.equals(resultURL);
            if (isEUCKR) {
                return firstChangedURL;
            } else {
                return "";
            }
        }
    }

    /**
     * Handles popup windows, file upload, console logging, app cache quota and fullscreen custom
     * views for the outer view.
     */
    class CustomWebChromeClient extends WebChromeClient {
        private View videoLoadingProgressView;

        private CustomWebChromeClient() {}

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // The new WebView goes back through the transport message, but this method does not
            // add it to a layout or give it clients.
            WebView newWebView = new WebView(CyWebView.this.getContext());
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onCloseWindow(WebView view) {
            closeWindow();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that filePathCallback will be answered later, so
            // openFileChooserForUpload takes responsibility for it.
            openFileChooserForUpload(filePathCallback, fileChooserParams.getAcceptTypes());

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Timber.d(consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
            // Returning true marks the message as handled after it is logged through Timber.
            return true;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Timber.d("" + message + " -- From line " + lineNumber + " of " + sourceID);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // Only one custom view can be shown at a time. A second request is refused by telling
            // its callback the view is already hidden.
            if (videoView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The current orientation is saved so onHideCustomView can restore it after the video
            // asks for its own orientation.
            savedOrientation = activity.getRequestedOrientation();
            // Assumes the Activity's decor view is a FrameLayout; the fullscreen container is
            // stacked on top of all window content.
            FrameLayout decor = (FrameLayout) activity.getWindow()
                                                      .getDecorView();
            videoContainer = new FullscreenContainer(activity);
            videoContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(videoContainer, COVER_SCREEN_PARAMS);
            videoView = view;
            setFullscreen(true);
            customViewCallback = callback;
            activity.setRequestedOrientation(requestedOrientation);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Doubles what the page asked for, so a requirement of 5 MB gets a 10 MB quota.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Passes the current orientation, so this variant shows fullscreen video without
            // rotating the screen.
            onShowCustomView(view, activity.getRequestedOrientation(), callback);
        }

        @Override
        public void onHideCustomView() {
            if (videoView == null) {
                return;
            }

            // Hide the custom view.
            setFullscreen(false);
            FrameLayout decor = (FrameLayout) activity.getWindow()
                                                      .getDecorView();
            decor.removeView(videoContainer);
            videoContainer = null;
            videoView = null;
            // Uses the callback stored by onShowCustomView; the videoView null check above ensures
            // a show came first.
            customViewCallback.onCustomViewHidden();
            activity.setRequestedOrientation(savedOrientation);
        }

        private Bitmap defaultVideoPoster;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // The poster bitmap is decoded once and cached for later calls.
            if (defaultVideoPoster == null) {
                defaultVideoPoster = BitmapFactory.decodeResource(getResources(), R.drawable.default_video_poster);
            }
            return defaultVideoPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // The progress view is inflated once with no parent and reused for each video load.
            if (videoLoadingProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(CyWebView.this.activity);
                videoLoadingProgressView = inflater.inflate(R.layout.browser_video_loading_progress, null);
            }
            return videoLoadingProgressView;
        }
    }

    private WebChromeClient.CustomViewCallback customViewCallback;

    public boolean isVideoViewShown() {
        return videoView != null;
    }

    /**
     * Goes through the chrome client's hide path, so it returns immediately when no video is
     * shown.
     */
    public void hideVideoView() {
        chromeClient.onHideCustomView();
    }

    private int savedOrientation;

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and keeps the other window flags. setAttributes
     * applies the change to the window.
     */
    public void setFullscreen(boolean enabled) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        try {
            if (enabled) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
        } catch (NoSuchMethodError e) {

        }
        win.setAttributes(winParams);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(final int l, final int t, final int oldl, final int oldt);
    }

    protected void _FinishActivity() {
        activity.finish();
    }

    /**
     * Empty hooks called from onPageStarted and onPageFinished; subclasses override them to react
     * to page loads.
     */
    protected void _onPageStart(String url) {}

    protected void _onPageFinish(String url) {}

    /**
     * Calls a public no-argument WebView method by name through reflection on this view. Any
     * failure, such as an unknown name or an exception from the method, is silently ignored.
     */
    public void callHiddenWebViewMethod(String name) {
        try {
            Method method = WebView.class.getMethod(name);
            method.invoke(this);
        } catch (Exception ignored) {}
    }
}
