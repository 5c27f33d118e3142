/*
 * Renders the indicator row where new text is added to a composed post. A click on the row,
 * throttled against repeat taps, opens a text dialog in create mode. A returned result is handed
 * to ContentCallback.onTextAppend.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.weldedex.minihompy9.ui.compose.ComposeTextDialog
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import timber.log.Timber

class ComposeIndicatorViewHolder private constructor(
        itemView: View, private val contentCallback: ComposePostAdapter.ContentCallback) :
        BaseRecyclerViewHolder(itemView) {
    constructor(parent: ViewGroup, contentCallback: ComposePostAdapter.ContentCallback) :
            this(parent.inflate(R.layout.compose_indicator_item, false), contentCallback)

    override fun onDataBind(data: Any?) {
        // Only Indicator items subscribe to clicks; for other data this bind does nothing.
        if (data !is ComposePostItem.Indicator) return
        // prevent duplicate clicks when dialog appear
        RxView.clicks(itemView).map(VoidToUnit).bindThrottling().subscribe { appendText() }
    }

    private fun appendText() {
        Timber.v("appendText()")
        // Only a successful result reaches onTextAppend. Errors are logged and dropped, so nothing
        // is appended.
        bind(contentCallback.dialogPrompts(ComposeTextDialog(), ComposeTextDialog.Param.Create, 1020))
                .subscribe({
                    Timber.d("appendText(): onSuccess")
                    contentCallback.onTextAppend(it)
                }, {
                    Timber.w("appendText(): onFailed, $it")
                })
    }
}
