/*
 * Handles a dialog button that asks the CyMember API for a password-change ticket for the given
 * email. On success, it opens the web form with that ticket; otherwise it shows the server's alert
 * text. The request is bound to the sign-in activity through bind. The dialog closes as soon as
 * the request is subscribed, without waiting for the reply.
 */
package com.weldedex.minihompy9.ui.account

import android.view.View

import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.weldedex.minihompy9.app.api.ApiManager
import com.weldedex.minihompy9.remote.weldedex.CyMember
import com.weldedex.minihompy9.remote.weldedex.vo.ChangePWByEmailForMemChg

internal class ChangePwOnClickListener(val email: String, val dialog: CustomDialogBuilder, val callback: SignInActivityCallbackClosure) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity
                .bind<ChangePWByEmailForMemChg>(CyMember.GetChangePWByEmailForMemChg("WELDEDEX", email, callback.activity.signinAccount?.displayName
                        ?: "").fetch())
                .subscribe(
                        { result ->
                            val url = ApiManager.baseUrlOf(CyMember::class.java) +
                                    "/mcy/helpdesk/changePWByEmailFormForMemChg.sk?auth_ticket=" +
                                    result.ticket + "&search_type=SNS&domain=WELDEDEX&cp=CYAPP"
                            // A success opens the form under request code 101, which
                            // SignInActivity.onActivityResult handles. An alert shows
                            // resultString, and any other combination does nothing.
                            when {
                                result.resultType == "success" -> WebViewActivity.loginTryStartsWithResult(callback.activity, url, 101)
                                result.resultAlertType == "alert" -> ToastManager.showToast(callback.activity, result.resultString)
                            }
                        }
                ) { error -> callback.activity.timber.w("snsOverlapJoinStart(): onFailed : " + error.message) }
        // This runs straight after subscribing, so the dialog is already gone when the response or
        // error arrives.
        dialog.dismiss()
    }
}
