/*
 * Closes the builder's dialog when its button is clicked and does nothing else.
 */
package com.weldedex.minihompy.profile

import android.view.View
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder

class CloseClickListener(private val builder: CustomDialogBuilder) : View.OnClickListener {

    override fun onClick(v: View) {
        builder.dismiss()
    }
}
