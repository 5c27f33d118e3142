/*
 * Runs as an Rx Action that starts app-to-web login through AuthHttpRequest only when the app is
 * logged in with a migrated account and the URL's host is in WebViewActivity.HOST_WHITELIST.
 */
package com.allerio.apps.popcorn.ui.webviewbanner

import android.content.Context
import android.net.Uri
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.auth.AuthHttpRequest
import io.reactivex.functions.Action
import timber.log.Timber

internal class CookieLoginAction(private val url: String, private val context: Context) : Action {
    override fun run() {
        var isWhiteListURL = false
        with(ChocoApplication.getInstance()) {
            if (isLogedInWithMigratedAccount()) {
                try {
                    val uri = Uri.parse(url)
                    val host = uri.host.toLowerCase()
                    isWhiteListURL = WebViewActivity.HOST_WHITELIST.any { host == it || host.endsWith(".$it") }
                } catch (e: Exception) {
                    Timber.w("cookieSets(): url check failed, %s", e.toString())
                }
            }
        }

        if (isWhiteListURL) {
            AuthHttpRequest().applAppToWebLogin(context, true)
        }
    }
}
