/*
 * Click listener that dismisses the dialog held by the given builder; the clicked view is ignored
 * and may be null.
 */
package com.weldedex.minihompy9.ui.detail

import android.view.View

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder

internal class DialogDismissListener(private val builder: CustomDialogBuilder) : View.OnClickListener {

    override fun onClick(it: View?) {
        builder.dialog.dismiss()
    }
}
