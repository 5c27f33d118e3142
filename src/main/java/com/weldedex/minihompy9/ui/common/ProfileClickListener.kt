/*
 * Forwards each click on the profile background into ViewCallback.onProfile.
 */
package com.weldedex.minihompy9.ui.common

import android.view.View

internal class ProfileClickListener(
        val mode: HomeCoverView.EditMode,
        val callback: HomeCoverView.ViewCallback
) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.onProfile()
    }
}
