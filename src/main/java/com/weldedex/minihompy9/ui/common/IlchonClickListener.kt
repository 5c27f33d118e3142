/*
 * Forwards each click on the ilchon-request text into ViewCallback.onIlchonRequest.
 */
package com.weldedex.minihompy9.ui.common

import android.view.View

internal class IlchonClickListener(
        val mode: HomeCoverView.EditMode,
        val callback: HomeCoverView.ViewCallback
) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.onIlchonRequest()
    }
}
