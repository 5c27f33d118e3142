/*
 * Closes the dialog on click by delegating to the builder's own dismiss method.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.view.View

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder

class DialogDismissClickListener(private val builder: CustomDialogBuilder) : View.OnClickListener {
    override fun onClick(v: View?) {
        builder.dismiss()
    }
}
