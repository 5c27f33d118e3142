/*
 * Closes the dialog held by the given builder when the view this listener is attached to is
 * clicked.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.view.View

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder

internal class DismissDialogClickListener(private val dialogBuilder: CustomDialogBuilder) : View.OnClickListener {

    override fun onClick(view: View) {
        dialogBuilder.dialog.dismiss()
    }

}
