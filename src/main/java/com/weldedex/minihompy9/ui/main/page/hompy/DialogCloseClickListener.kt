/*
 * Dismisses through builder.dialog, whereas DialogDismissClickListener calls builder.dismiss()
 * instead.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.view.View

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder

class DialogCloseClickListener(private val builder: CustomDialogBuilder) : View.OnClickListener {
    override fun onClick(v: View) = builder.dialog.dismiss()
}
