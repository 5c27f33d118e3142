/*
 * Handles the join-info result for SignInActivity and picks a follow-up dialog from the result
 * code. Each dialog gets a click listener that holds the email, the dialog and this closure, so
 * the chosen action can reach the activity through it. onFail only logs the failure. onFinish does
 * the sign-out and hides the progress screen.
 */
package com.weldedex.minihompy9.ui.account

import com.allerio.apps.popcorn.command.base.DefaultResultListener
import com.allerio.apps.popcorn.model.setting.JoinInfoResult
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.weldedex.lib.ui.ProgressDialog
import timber.log.Timber

/**
 * Result of the Google-account join check started from SignInActivity (code 9009). Code 100 offers
 * sign-up with the account's email, 953 a password change for the existing account, 914 and 954 a
 * sign-in with that email; any other code only shows the server message. The progress screen is
 * hidden and the Google session signed out whatever the outcome.
 */
class SignInActivityCallbackClosure(val activity: SignInActivity) : DefaultResultListener<JoinInfoResult>() {

    override fun onResult(result: JoinInfoResult?) {
        // A null result or a finishing activity ends handling here, with no dialog and no toast.
        if (activity.isFinishing || result == null) return
        val email = activity.signinAccount?.email
        // isNullOrEmpty also smart-casts email to a non-null String for the listeners below.
        if (email.isNullOrEmpty()) {
            ToastManager.showToast(activity, R.string.str_getting_failed_facebook_login_info)
            return
        }

        val dialog = CustomDialogBuilder(activity)
        dialog.setCancelableAndOutTouch(false)
        // Every matched branch builds one message and a single negative button; only the fallback
        // branch shows no dialog.
        when (result.resultCodeInt) {
            100 -> {
                dialog.setCustomMessage(R.string.str_sns_reason_not_support_join)
                dialog.setCustomNegativeButton(R.string.str_common_ok, SignUpOnClickListener(email, dialog, this))
                dialog.show()
            }
            GoogleSignInClass.JOINSNSID_EXIST -> {
                dialog.setCustomTitle(R.string.str_sns_reason_not_support_title)
                // The email is formatted into the message string, so the user sees which account
                // already exists.
                dialog.setCustomMessage(activity.getString(R.string.str_sns_reason_not_support, email))
                dialog.setCustomNegativeButton(R.string.str_sns_reason_not_support_newpwd, ChangePwOnClickListener(email, dialog, this))
                dialog.show()
            }
            GoogleSignInClass.EMAIL_EXIST, GoogleSignInClass.EMAIL_EXIST_AIR -> {
                dialog.setCustomMessage(R.string.str_sns_reason_not_support_login)
                dialog.setCustomNegativeButton(R.string.str_common_ok, UseEmailOnClickListener(email, dialog, this))
                dialog.show()
            }
            else -> result.resultMessage?.takeIf { it.isNotEmpty() }?.let { ToastManager.showToast(activity, it) }
        }
    }

    override fun onFail() {
        // Failure is only logged; neither a dialog nor a toast is shown.
        Timber.w("signinStart(): onFailed")
    }

    override fun onFinish() {
        super.onFinish()
        // Sign-out is not guarded by isFinishing, unlike hiding the progress screen below.
        activity.googleSignInClass?.logout()
        if (!activity.isFinishing) {
            ProgressDialog.hideWeldedexProgressScreen(activity)
        }
    }
}
