/*
 * Shows a web page in a CustomWebView with back, close, share and open-in-browser buttons, started
 * through the companion helpers that pass the target URL and a no-history flag as extras. onCreate
 * loads the page only after loginTries completes, so cookie login for whitelisted hosts runs
 * before the first request. Launches with request codes 100 or 101 post the URL's query as the
 * body instead of loading it. The web view reports loading state, title, downloads and close
 * requests through the Callback methods, and finish asks for confirmation while a password-change
 * page is open.
 */
package com.allerio.apps.popcorn.ui.webviewbanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import com.allerio.apps.popcorn.widget.CustomWebView
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.io
import com.weldedex.minihompy9.common.util.visible
import com.jakewharton.rxbinding2.view.clicks
import cz.msebera.android.httpclient.util.EncodingUtils
import io.reactivex.Completable
import kotlinx.android.synthetic.main.webview_activity.*
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class WebViewActivity : BaseActivity(), CustomWebView.Callback {

    /**
     * When true, back closes the activity instead of stepping back through the web view's history;
     * read from the NO_HISTORY extra in onCreate.
     */
    private var noHistory = false

    companion object {
        /**
         * Extra key under which loginTryStartsWithResult stores the request code; onCreate reads
         * it to choose between posting and loading the URL.
         */
        const val REQUST_CODE = "REQUST_CODE"
        /**
         * Hosts are matched exactly or as a dot-suffix, so "m.weldedex.com" qualifies but
         * "xcyworld.com" does not.
         */
        internal val HOST_WHITELIST = arrayOf("weldedex.com", "allerio.com", "weldedex.co.kr")

        @JvmOverloads
        @JvmStatic
        fun loginTryStarts(context: Context, targetURL: String, isNoHistory: Boolean = false) {
            Intent(context, WebViewActivity::class.java).apply {
                putExtra("TARGET_URL", targetURL)
                putExtra("NO_HISTORY", isNoHistory)
                // Starting an activity from a non-Activity context, such as the application, needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
        }

        @JvmOverloads
        @JvmStatic
        fun loginTryStartsWithResult(activity: Activity, targetURL: String, requestCode: Int, isNoHistory: Boolean = false) {
            Intent(activity, WebViewActivity::class.java).apply {
                putExtra("TARGET_URL", targetURL)
                putExtra("NO_HISTORY", isNoHistory)
                // The code is also stored as an extra because the started activity cannot read the
                // request code passed to startActivityForResult.
                putExtra(REQUST_CODE, requestCode)
                activity.startActivityForResult(this, requestCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview_activity)

        // 초기화 baseSettings
        CookieManager.getInstance().setAcceptCookie(true)
        webact_webview.apply {
            setLoadingView(this@WebViewActivity)
        }

        // 초기 건더기 들 load
        noHistory = if (intent.hasExtra("NO_HISTORY")) {
            intent.getBooleanExtra("NO_HISTORY", false)
        } else {
            false
        }
        // Without TARGET_URL the URL is empty, so CookieLoginAction finds no host and skips login.
        var targetUrl = if (intent.hasExtra("TARGET_URL")) {
            intent.getStringExtra("TARGET_URL")
        } else {
            ""
        }

        // Back goes through onBackPressed, so the button follows the same noHistory and
        // web-history rules as the system back key.
        webact_back_btn.clicks()
                .bindThrottling()
                .subscribe {
                    onBackPressed()
                }

        webact_close_btn.clicks()
                .bindThrottling()
                .subscribe {
                    // finish is overridden below, so closing also gets the password-change
                    // confirmation.
                    finish()
                }

        webact_share_btn.clicks()
                .bindThrottling()
                .subscribe {
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        // Shares the page currently shown, which can differ from targetUrl after
                        // navigation.
                        putExtra(Intent.EXTRA_TEXT, webact_webview.url)
                        type = "text/plain"
                    }
                    startActivity(sendIntent)
                }

        webact_browser_btn.clicks()
                .bindThrottling()
                .subscribe {
                    // Nothing happens while the web view has no URL yet.
                    val uri = Uri.parse(webact_webview.url ?: return@subscribe)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }

        // Loading waits for the login step, and since loginTries turns errors into completion, the
        // page loads whether or not login worked.
        loginTries(this, targetUrl)
                .io()
                .bind()
                .subscribe {

                    // Only launches through loginTryStartsWithResult carry this extra; -1 is the
                    // fallback value.
                    if (intent.hasExtra(REQUST_CODE)) {
                        val bundle = intent.getIntExtra(REQUST_CODE, -1)
                        when (bundle) {
                            100, 101 -> {
                                // the query part is posted as the body, the rest is the target
                                val base64ID = targetUrl.split("[?]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().get(1)
                                targetUrl = targetUrl.split("[?]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().get(0)
                                webact_webview.postUrl(targetUrl, EncodingUtils.getBytes(base64ID, "BASE64"))
                                // The top toolbar group is hidden for these posted pages.
                                gone(webact_top_group)
                            }
                            else -> {
                                webact_webview.loadUrl(targetUrl)
                            }
                        }
                    } else {
                        webact_webview.loadUrl(targetUrl)
                    }

                }

    }

    override fun onBackPressed() {
        // With noHistory set, back leaves the activity even if the web view has pages to go back
        // to.
        if (noHistory) {
            super.onBackPressed()
            return
        }

        if (webact_webview.canGoBack()) {
            webact_webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onFinishLoadURL(url: String) {
        // Hides the spinner that onStartLoadURL showed.
        gone(webact_detail_loading)
    }

    override fun onDownloaded(downloadedUrl: String, isPageBlank: Boolean) {
        // A download that leaves a blank page closes the activity.
        if (isPageBlank) finish()
    }

    override fun setTitle(title: String) {
        webact_title_text.text = title
    }

    override fun onCloseWebView(method: Int) {
        finish()
    }

    override fun onStartLoadURL(url: String) {
        visible(webact_detail_loading)
    }

    override fun finish() {
        // While the current URL is the password-change form, finishing first shows a dialog and
        // returns, keeping the activity open until the user chooses.
        webact_webview?.url?.contains("/changePWByEmailFormForMemChg.sk")?.let {
            if (it) {
                CustomDialogBuilder(this).apply {
                    setCancelableAndOutTouch(false)
                    // The negative button carries the OK label and leaves the page; the positive
                    // one carries cancel and only closes the dialog.
                    setCustomNegativeButton(R.string.str_common_ok, View.OnClickListener {
                        // Calls the base finish directly, so this override's URL check is skipped
                        // and the dialog does not reappear.
                        super.finish()
                    })
                    setCustomPositiveButton(R.string.str_common_cancel, DismissDialogClickListener(this))
                    setCustomMessage(getString(R.string.str_sns_pwd_change_cancel_msg))
                    show()
                }
                return
            }
        }
        super.finish()
        // Destroyed after super.finish on the path without the dialog.
        webact_webview?.destroy()
    }

    /**
     * Wraps CookieLoginAction in a Completable so onCreate can chain io() and bind() and load the
     * page on completion.
     */
    private fun loginTries(context: Context, targetUrl: String): Completable =
            Completable.fromAction(CookieLoginAction(targetUrl, context))
                    .onErrorComplete {
                        timber.w("loginTries() = $it")
                        true
                    }
}
