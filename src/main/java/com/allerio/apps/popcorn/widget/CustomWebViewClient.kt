/*
 * Routes WebView navigation: every link goes through shouldOverrideUrlLoading, which either lets
 * the WebView load it, finishes the host Activity, or hands it to another app or to the app's own
 * scheme handlers. Page start and finish are reported to the optional callback, form resubmissions
 * are always resent, and SSL errors open a dialog tied to the error handler. The constructor
 * context serves both as an Activity and as a plain Context.
 */
package com.allerio.apps.popcorn.widget

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.utils.LinkUtils
import com.allerio.apps.popcorn.utils.SchemeUtils
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import timber.log.Timber

class CustomWebViewClient(private val context: Context) : WebViewClient() {
    companion object {
        const val AUTHORITY_HTTP = "http"
        const val AUTHORITY_HTTPS = "https"
        const val AUTHORITY_DIVIDER = "://"
        const val SCHEME_HOST_LOGOUT = "logout"
        const val SCHEME_HOST_WELDEDEX = "weldedex"
        const val SCHEME_LOGOUT = "cy://logout"

        // Hosts whose pages are loaded inside the WebView itself.
        private val allowedHosts: List<String> = listOf<String>(
            "m.facebook.com",
            "facebook.co",
            "google.co",
            "www.facebook.com",
            ".google.com",
            ".google.co",
            "accounts.google.com",
            "accounts.google.co.in",
            "www.accounts.google.com",
            "www.twitter.com",
            "secure.payu.in",
            "https://secure.payu.in",
            "oauth.googleusercontent.com",
            "content.googleapis.com",
            "ssl.gstatic.com"
        )
    }

    /**
     * Set by the owner; while null, load events are only logged and the re-login close is not
     * reported.
     */
    var callback: CustomWebView.Callback? = null
    /**
     * Resends at once instead of the default of not resending, so reloading a posted page repeats
     * the post without asking.
     */
    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        resend?.sendToTarget()
    }

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        callback?.onStartLoadURL(url)
        Timber.d("onPageStarted() : $url")
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String) {
        super.onPageFinished(view, url)
        callback?.onFinishLoadURL(url)
        Timber.d("onPageFinished() : $url")
    }

    /**
     * True means the app handled the URL and the WebView stays where it is; false lets the WebView
     * load it. Checks run in order (full-URL rules, then host rules, then scheme rules), and the
     * first match wins.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val uri = Uri.parse(url)
        val host: String? = uri?.host?.toLowerCase()
        val scheme: String? = uri?.scheme

        // This cast runs for every URL, so the client must be built with an Activity context or
        // each navigation throws.
        val activity = (this.context as Activity)
        Timber.d("shouldOverrideUrlLoading() : $url")
        if (null != url) {
            // Reported as a cancelled close, yet still loaded because false is returned.
            if (url.startsWith("https://xo.nate.com/mappl/ReLoginMsg.sk")) {
                callback?.onCloseWebView(Activity.RESULT_CANCELED)
                return false
            }

            // Example: .../closeWebView.sk?result=success with REQUST_CODE 101 sets RESULT_OK and
            // then finishes; any other code or result finishes without setting a result here.
            if (url.toLowerCase().contains("/closewebview.sk") && !url.toLowerCase().contains("notfound_bfa.sk")) {
                if (activity.intent.hasExtra("REQUST_CODE")) {
                    val requestCode = activity.intent.getIntExtra("REQUST_CODE", -1)
                    if (requestCode == 100
                        || requestCode == 101
                    ) {
                        if (url.toLowerCase().contains("result=success")) {
                            activity.setResult(Activity.RESULT_OK)
                        }
                    }
                }
                activity.finish()
                return true
            } else if (url.contains("___target=_blank")) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    this.data = uri
                }
                view?.context?.startActivity(intent)
                return true
            }
        }

        if (host != null) {
            if (host.contains("play.google.com")) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    this.data = Uri.parse(url)
                }
                context.startActivity(intent)
                return true
            } else if (containsAllowedHost(host)) {
                return false
            } else if (scheme != null) {
                if (scheme.isNotEmpty()
                    && !AUTHORITY_HTTP.toLowerCase().equals(scheme, ignoreCase = true)
                    && !AUTHORITY_HTTPS.toLowerCase().equals(scheme, ignoreCase = true)
                ) {
                    if (!"cy".equals(scheme, ignoreCase = true) && !"weldedex".equals(scheme, ignoreCase = true)) {
                        // intent로 처리될수 있는 부분은 "tel:" "mailto:" 같은 부분
                        try {
                            LinkUtils.startImplicitIntent(activity, url)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    } else {
                        // The app's own cy:// and weldedex:// links
                        SchemeUtils.branchActivityToUrl(activity, url)
                    }
                    return true
                }

                val relevantScheme = uri?.lastPathSegment
                if (host.isNotEmpty() && host.contains(SCHEME_HOST_WELDEDEX)) {
                    if (!relevantScheme.isNullOrEmpty() && relevantScheme.startsWith(SCHEME_HOST_LOGOUT)) {
                        val transformedUri = Uri.parse(SCHEME_LOGOUT)
                        val i = Intent(Intent.ACTION_VIEW, transformedUri)
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ChocoApplication.getInstance().startActivity(i)
                        return true
                    }
                }

                // Other weldedex pages are left to SchemeUtils.branchHost, whose result decides
                // whether the WebView loads them.
                if (host.contains(SCHEME_HOST_WELDEDEX)) {
                    return SchemeUtils.branchHost(activity, url, false)
                }
            }
        }
        // Hostless URLs and ordinary web pages load in the WebView.
        return false
    }

    /**
     * Empty input never matches; otherwise an entry found anywhere in the host counts, so a
     * subdomain of a listed host matches too.
     */
    private fun containsAllowedHost(url: String): Boolean {
        return if (url.isEmpty()) {
            false
        } else allowedHosts.any { it -> url.contains(it) }
    }

    /**
     * Both buttons get a CancelSslClickListener, so either one dismisses the dialog and cancels
     * the load through the handler.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        val builder = CustomDialogBuilder(context)
        builder.setCustomMessage(builder.context.getString(R.string.webview_alert_auth))
        builder.setCancelableAndOutTouch(true)
        builder.setCustomPositiveButton(R.string.confirm, CancelSslClickListener(builder, handler))
        builder.setCustomNegativeButton(R.string.str_common_cancel, CancelSslClickListener(builder, handler))
        builder.show()
    }
}
