/*
 * A click listener that dismisses the dialog the builder currently returns, whichever view was
 * clicked.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.view.View
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder

internal class DialogDismissClickListener(private val builder: CustomDialogBuilder) : View.OnClickListener {
  override fun onClick(view: View) {
    builder.getDialog().dismiss()
  }
}
