/*
 * Handles browser-chrome events for a WebView on behalf of one activity. A custom view requested
 * by the page is laid full-size over the window's decor view with fullscreen flags, and
 * onHideCustomView undoes this; customView records whether one is showing. JavaScript alert and
 * confirm become AlertDialogs whose listener classes answer the JsResult. File inputs store a
 * pending ValueCallback and launch a content chooser with request code 1; the activity must hand
 * the result back through fileChoosenForUpload, which answers and clears the pending callbacks.
 */
package com.allerio.apps.popcorn.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

import com.pelridor.minihompy.R
import com.common.util.RealPathUtil

class CustomWebChromeClient(private var browserActivity: Activity) : WebChromeClient() {

    var callback: CustomWebView.Callback? = null

    /**
     * Holds the pending onShowFileChooser request, or the single-Uri form below for the older
     * overloads; each is cleared once answered.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private var uploadMessage: ValueCallback<Uri>? = null

    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    private var customView: View? = null

    /**
     * Built on first use and reused; onHideCustomView empties and detaches it so the next show can
     * add a fresh view.
     */
    private val fullScreenLayout: FrameLayout by lazy { FrameLayout(browserActivity) }

    /**
     * The hit test extra holds the URL of the touched element, if any; only URLs containing the
     * marker substring are opened in an outside app, and true is returned in every case.
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {

        val result = view?.hitTestResult
        val data = result?.extra

        if (data != null && data.contains("___target=_blank")) {
            val webIntent = Intent(Intent.ACTION_VIEW)
            webIntent.data = Uri.parse(data)
            browserActivity.startActivity(webIntent)
        }
        return true
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        // Only one custom view is shown at a time; a second request is told at once that its view
        // is hidden, so it is not left waiting.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }

        val coverParam = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        val fullscreenLayout = fullScreenLayout
        fullscreenLayout.setBackgroundColor(Color.BLACK)
        fullscreenLayout.addView(view, coverParam)
        val decorView = browserActivity.window.decorView as FrameLayout
        decorView.addView(fullscreenLayout, coverParam)
        // customView must be set before setFullScreen, which applies the status-bar flag only
        // while a custom view exists.
        customView = view
        setFullScreen(true)
        customViewCallback = callback
        // Rotation follows the sensor while fullscreen; onHideCustomView sets portrait rather than
        // the earlier orientation.
        browserActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        super.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        if (customView == null) {
            return
        }
        setFullScreen(false)

        fullScreenLayout.removeAllViews()
        val decorView = browserActivity.window.decorView as FrameLayout
        decorView.removeView(fullScreenLayout)
        customView = null

        customViewCallback?.onCustomViewHidden()
        browserActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onHideCustomView()
    }

    /**
     * Sets FLAG_FULLSCREEN by or-ing it in, or clears it by and-ing with its inverse, leaving
     * other flags as they were; the attributes are assigned back at the end so the window applies
     * the change.
     */
    private fun setFullScreen(isFullscreen: Boolean) {
        val window = browserActivity.window
        val layoutParams = window.attributes

        try {
            layoutParams.flags = if (isFullscreen) {
                layoutParams.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            } else {
                layoutParams.flags and (WindowManager.LayoutParams.FLAG_FULLSCREEN.inv())
            }
        } catch (ignored: NoSuchMethodError) {
        }

        if (customView != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                // Hide the status bar
                val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                customView!!.systemUiVisibility = uiOptions
            }
        }
        window.attributes = layoutParams
    }

    /**
     * Only the latest request is kept; returning true means this client must answer it through
     * fileChoosenForUpload.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        this.filePathCallback = filePathCallback

        startFileChooser()

        // true tells WebView a chooser has been launched here and the callback will be answered
        // here.
        return true
    }

    /**
     * Older single-file entry points store a Uri callback; acceptType and capture do not narrow
     * the chooser.
     */
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        this.uploadMessage = uploadMsg

        startFileChooser()
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
        this.uploadMessage = uploadMsg

        startFileChooser()
    }

    /**
     * The dialog cannot be cancelled, so OK, which confirms the result, is its only exit;
     * returning true tells WebView the alert is handled here.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {

        if (!browserActivity.isFinishing) {
            val builder = AlertDialog.Builder(browserActivity)
            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok, AlertOkListener(result))
                    .setCancelable(false)
                    .create()
                    .show()
        }
        return true
    }

    /**
     * OK confirms the result, while both the Cancel button and a back-press dismissal cancel it.
     */
    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {

        if (!browserActivity.isFinishing) {
            val builder = AlertDialog.Builder(browserActivity)
            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok, ConfirmOkListener(result))
                    .setNegativeButton(android.R.string.cancel, ConfirmCancelListener(result))
                    .setOnCancelListener { result?.cancel() }
                    .create()
                    .show()
        }

        return true
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)

        if (callback != null) {
            callback!!.setTitle(title)
        }
    }

    override fun onCloseWindow(window: WebView) {
        super.onCloseWindow(window)
        window.visibility = View.GONE
    }

    /**
     * Any MIME type is accepted, and CATEGORY_OPENABLE limits the picker to content that can be
     * opened as a stream.
     */
    private fun startFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        browserActivity.startActivityForResult(Intent.createChooser(intent, browserActivity.getString(R.string.webview_select_fileupload)), 1)
    }


    /**
     * Anything but RESULT_OK answers both pending callbacks with null and clears them, so the page
     * can ask again.
     */
    fun fileChoosenForUpload(resultCode: Int, intent: Intent) {
        if (resultCode != Activity.RESULT_OK) {
            if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(null)
            }
            if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(null)
            }
            uploadMessage = null
            filePathCallback = null
            return
        }

        if (filePathCallback != null) {
            // The field is cleared before answering so no stale request remains afterwards.
            val callback = filePathCallback
            filePathCallback = null
            val uri = getUriFromIntent(intent)
            // When no URI can be read, the array-style callback gets null.
            if (uri != null) {
                val uploadData = arrayOf(uri)
                callback!!.onReceiveValue(uploadData)
            } else {
                callback!!.onReceiveValue(null)
            }
        }

        // The single-Uri callback receives the URI even when it is null.
        if (uploadMessage != null) {
            val message = uploadMessage
            uploadMessage = null
            val uri = getUriFromIntent(intent)
            message!!.onReceiveValue(uri)
        }
    }

    /**
     * Returns null when the intent has no data. From API 21 the URI passes through as given; below
     * that, file: URIs are kept and others are rebuilt as file: plus the path
     * RealPathUtil.getRealPath returns.
     */
    private fun getUriFromIntent(intent: Intent): Uri? {
        var uri: Uri? = null

        if (intent.dataString != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uri = intent.data
            } else {
                if (intent.dataString.startsWith("file:")) {
                    uri = intent.data
                } else {
                    uri = Uri.parse("file:" + RealPathUtil.getRealPath(browserActivity, intent.data))
                }
            }
        }
        return uri
    }

}
