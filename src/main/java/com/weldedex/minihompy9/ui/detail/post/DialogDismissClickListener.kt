/*
 * Dismisses the dialog held by the given CustomDialogBuilder whenever the attached view is
 * clicked.
 */
package com.weldedex.minihompy9.ui.detail.post

import android.view.View

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder

internal class DialogDismissClickListener(private val builder: CustomDialogBuilder) : View.OnClickListener {
    override fun onClick(view: View) = builder.dialog.dismiss()
}
