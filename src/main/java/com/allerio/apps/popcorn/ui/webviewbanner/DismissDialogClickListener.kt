/*
 * Click listener whose only job is to dismiss the given dialog builder.
 */
package com.allerio.apps.popcorn.ui.webviewbanner

import android.view.View
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder

internal class DismissDialogClickListener(private val builder: CustomDialogBuilder) : View.OnClickListener {
    override fun onClick(v: View?) {
        builder.dismiss()
    }
}
