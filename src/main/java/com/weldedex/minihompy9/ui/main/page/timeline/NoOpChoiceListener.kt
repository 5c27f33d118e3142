package com.weldedex.minihompy9.ui.main.page.timeline

import android.content.DialogInterface

/**
 * Multi-choice click callback that ignores every toggle, so checking items triggers no action.
 */
internal object NoOpChoiceListener : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(di: DialogInterface?, i: Int, z: Boolean) {
        // Do nothing...
    }
}
