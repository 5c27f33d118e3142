/*
 * Row at the end of a category list that lets the user add a category. Binding sets the row's
 * visibility from the data's isVisible subject and keeps it in step with later changes. A tap that
 * passes bindThrottling asks the callback to show a create prompt for the data's home and parent.
 * A successful result is forwarded through onCreated; a failure is only logged and changes
 * nothing.
 */
package com.weldedex.minihompy9.ui.folder

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.rx.ValueSubject
import com.weldedex.minihompy9.remote.weldedex.vo.GetFolderResult
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import timber.log.Timber

/**
 * The trailing row of a folder list: a tap opens [FolderCreateDialog] for the list's parent, and
 * the created folder is handed to [Callback.onCreated]. The row is shown only while [Data.isVisible].
 */
class FolderAppendViewHolder(itemView: View, private val callback: Callback) : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup, callback: Callback) : this(parent.inflate(R.layout.folder_append_item, false), callback)

    override fun onDataBind(data: Any?) {
        // Data of any other type leaves the row as it was, with no subscriptions made.
        if (data !is Data) return

        // The current value is applied first so the row is right before any change arrives; each
        // later emission's second element carries the new value.
        itemView.visibility = if (data.isVisible.value) View.VISIBLE else View.GONE
        data.isVisible.bind()
                .subscribe { itemView.visibility = if (it.second) View.VISIBLE else View.GONE }

        itemView.clicks().bindThrottling()
                .subscribe { createFolder(data) }
    }

    private fun createFolder(data: Data) {
        Timber.v("createFolder()")

        // Request code 1021 keeps the create prompt apart from modify (1022) and delete (1023).
        callback.dialogPrompts(FolderCreateDialog(), FolderCreateDialog.Param(data.homeId, data.parentId), 1021)
                .bind()
                .subscribe({
                    Timber.d("createFolder(): onSuccess")
                    // onCreated receives the parentId carried by the prompt's result, not
                    // data.parentId.
                    callback.onCreated(it.parentId, it.data)
                }, {
                    Timber.w("createFolder(): onFailed, $it")
                })
    }

    interface Data {
        val homeId: String
        val parentId: String
        val isVisible: ValueSubject<Boolean>
    }

    interface Callback {
        fun onCreated(parentId: String, data: GetFolderResult)
        fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S>
    }
}
