/*
 * Handles a dialog button by copying the given email into the sign-in screen's email field and
 * dismissing the dialog. The user can then enter a password and log in.
 */
package com.weldedex.minihompy9.ui.account

import android.support.v7.widget.AppCompatEditText
import android.view.View

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R

internal class UseEmailOnClickListener(val email: String, val dialog: CustomDialogBuilder, val callback: SignInActivityCallbackClosure) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.findViewById<AppCompatEditText>(R.id.signin_email_edit).setText(email)
        dialog.dismiss()
    }
}
