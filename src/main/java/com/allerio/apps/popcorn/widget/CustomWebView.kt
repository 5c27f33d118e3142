/*
 * Sets up a WebView for an activity host: user agent, JavaScript and storage settings, extra
 * request headers, download handling, and the chrome and page clients. Every single-argument
 * loadUrl goes out with the stored headers. A Callback set through setLoadingView is shared with
 * both clients, and upload results from the activity are relayed to the chrome client. Touches
 * feed a NestedScrollingChildHelper so a scrolling parent can take vertical scroll before and
 * after the page does.
 */
package com.allerio.apps.popcorn.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.view.MotionEventCompat
import android.support.v4.view.NestedScrollingChild
import android.support.v4.view.NestedScrollingChildHelper
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import com.allerio.apps.popcorn.command.timeline.TimeLineEventCommand
import com.allerio.apps.popcorn.model.timeline.TimeLineEventResult
import com.allerio.apps.popcorn.utils.DeviceUtils
import com.weldedex.lib.util.AndroidUtil

class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs), NestedScrollingChild {

    /**
     * Taken from the constructor context, which must be an Activity or the cast in init throws.
     */
    private var activity: Activity
    private var callback: Callback? = null
    private var webViewClient: CustomWebViewClient? = null
    private var chromeClient: CustomWebChromeClient? = null
    private var extraHeaders: MutableMap<String, String>

    /**
     * Y of the previous touch event in unshifted coordinates, adjusted when the parent moves the
     * view.
     */
    private var last_y_point: Int = 0
    /**
     * Total vertical shift of the view during the current gesture; reset on ACTION_DOWN.
     */
    private var offsetInWindow = 0
    private var nestedScrollingHelper: NestedScrollingChildHelper? = null

    /**
     * Reused out-arrays for nested scroll calls; index 1 holds the vertical value.
     */
    private val mScrollOffset = IntArray(2)
    private val mScrollConsumed = IntArray(2)

    interface Callback {
        fun onStartLoadURL(url: String)
        fun onFinishLoadURL(url: String)
        fun setTitle(title: String)

        fun onCloseWebView(method: Int)

        fun onDownloaded(downloadedUrl: String, isPageBlank: Boolean)

    }

    init {

        activity = context as Activity
        extraHeaders = HashMap()

        initSettings()
    }

    private fun initSettings() {

        // The user agent is the DeviceUtils prefix, then WebView's default string, then an app tag
        // with the version name.
        val useragent = StringBuilder(DeviceUtils.getUserAgent())
                .append(settings.userAgentString)
                .append(";cyhomeagent/ANDROID/" + AndroidUtil.getAppVersionName(context))

        settings.userAgentString = useragent.toString()

        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true

        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        //window.open 사용할 경우
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(false)

        if (Build.VERSION.SDK_INT >= 21) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // The header map comes from a TimeLineEventCommand; User-Agent is dropped because the
        // settings already supply it.
        val customHeader = TimeLineEventCommand(null, null, TimeLineEventResult::class.java, false)
        extraHeaders = customHeader.allHeader
        extraHeaders.remove("User-Agent")
        extraHeaders.put("clientType", "3")

        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        isScrollbarFadingEnabled = false

        webViewClient = CustomWebViewClient(activity)
        setWebViewClient(webViewClient)

        chromeClient = CustomWebChromeClient(activity)
        setWebChromeClient(chromeClient)

        // Downloads go to an outside app; if none can handle them the error is ignored, and the
        // callback still gets the URL and whether there was no original URL.
        setDownloadListener { url, _, _, _, _ ->
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            try {
                activity.startActivity(i)
            } catch (e: ActivityNotFoundException) {
            }

            if (callback != null) {
                callback!!.onDownloaded(url, originalUrl.isNullOrEmpty())
            }
        }
        // Created last, so the nested-scrolling overrides below do nothing and return false until
        // this point.
        nestedScrollingHelper = NestedScrollingChildHelper(this)
        isNestedScrollingEnabled = true
    }

    /**
     * Gives one listener to both clients, replacing any earlier one.
     */
    fun setLoadingView(listener: Callback) {
        callback = listener
        if (chromeClient != null)
            chromeClient!!.callback = callback

        if (webViewClient != null)
            webViewClient!!.callback = callback
    }

    override fun loadUrl(url: String?) {
        loadUrl(url, extraHeaders)
    }

    fun fileChoosenForUpload(resultCode: Int, intent: Intent) {
        if (chromeClient != null) {
            chromeClient!!.fileChoosenForUpload(resultCode, intent)
        }
    }

    /**
     * Works on a copy of the event shifted by offsetInWindow, so WebView sees coordinates as if
     * the view had not moved while the parent scrolled it.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {

        var result = false

        val event = MotionEvent.obtain(ev)
        val action = MotionEventCompat.getActionMasked(event)

        if (action == MotionEvent.ACTION_DOWN) {
            offsetInWindow = 0
        }

        val event_y = event.y.toInt()
        event.offsetLocation(0f, offsetInWindow.toFloat())
        when (action) {

            MotionEvent.ACTION_DOWN -> {
                result = super.onTouchEvent(event)
                last_y_point = event_y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }

            MotionEvent.ACTION_MOVE -> {
                // dy is positive when the finger moves up: with a last y of 500 and 480 now, dy is
                // 20.
                var dy = last_y_point - event_y
                // The parent may take part first: with 8 consumed and an offset of -8, dy becomes
                // 12, last_y_point 488 and offsetInWindow -8, and the event moves down by 8.
                if (dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)) {
                    dy -= mScrollConsumed[1]
                    last_y_point = event_y - mScrollOffset[1]
                    event.offsetLocation(0f, -mScrollOffset[1].toFloat())
                    offsetInWindow += mScrollOffset[1]
                }

                result = super.onTouchEvent(event)

                // Leftover dy is reported as unconsumed so the parent can scroll further, and any
                // new shift is folded into offsetInWindow and last_y_point.
                if (dispatchNestedScroll(0, mScrollOffset[1], 0, dy, mScrollOffset)) {
                    event.offsetLocation(0f, mScrollOffset[1].toFloat())
                    offsetInWindow += mScrollOffset[1]
                    last_y_point -= mScrollOffset[1]
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The nested scroll ends with the gesture, after WebView has handled the release.
                result = super.onTouchEvent(event)
                stopNestedScroll()
            }

            else -> result = super.onTouchEvent(event)
        }

        return result
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollingHelper?.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollingHelper?.isNestedScrollingEnabled ?: false
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollingHelper?.startNestedScroll(axes) ?: false
    }

    override fun stopNestedScroll() {
        nestedScrollingHelper?.stopNestedScroll()
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nestedScrollingHelper?.hasNestedScrollingParent() ?: false
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return nestedScrollingHelper?.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
                ?: false
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return nestedScrollingHelper?.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow) ?: false
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return nestedScrollingHelper?.dispatchNestedFling(velocityX, velocityY, consumed) ?: false
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollingHelper?.dispatchNestedPreFling(velocityX, velocityY) ?: false
    }
}
