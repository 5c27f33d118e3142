/*
 * Click handler that dismisses the dialog held by the captured builder; the clicked view is
 * ignored.
 */
package com.weldedex.minihompy9.ui.detail.aire

import android.view.View
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder

internal class DialogDismissListener(private val builder: CustomDialogBuilder) : View.OnClickListener {
    override fun onClick(view: View) {
        builder.dialog.dismiss()
    }
}
