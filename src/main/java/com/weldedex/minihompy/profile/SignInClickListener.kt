/*
 * Opens the sign-in screen from the builder's context with isPrevious set to true, then dismisses
 * the dialog that held the button.
 */
package com.weldedex.minihompy.profile

import android.view.View
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.weldedex.minihompy9.ui.account.SignInActivity

class SignInClickListener(private val builder: CustomDialogBuilder) : View.OnClickListener {

    override fun onClick(v: View) {
        SignInActivity.start(builder.context, isPrevious = true)
        builder.dismiss()
    }
}
