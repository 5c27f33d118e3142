/*
 * Handles a dialog button by passing the given email to JoinFActivity.start from the sign-in
 * activity, then dismissing the dialog.
 */
package com.weldedex.minihompy9.ui.account

import com.allerio.apps.popcorn.ui.join.JoinFActivity
import android.view.View

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder

internal class SignUpOnClickListener(val email: String, val dialog: CustomDialogBuilder, val callback: SignInActivityCallbackClosure) : View.OnClickListener {
    override fun onClick(v: View?) {
        JoinFActivity.start(callback.activity, email)
        dialog.dismiss()
    }
}
