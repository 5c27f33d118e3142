/*
 * Forwards each click on the view it is attached to into CoverCallback.onCoverUpdate.
 */
package com.weldedex.minihompy9.ui.common

import android.view.View

internal class CoverClickListener(
        val mode: HomeCoverView.EditMode,
        val callback: HomeCoverView.CoverCallback
) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.onCoverUpdate()
    }
}
