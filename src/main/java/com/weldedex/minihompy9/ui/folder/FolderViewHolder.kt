/*
 * Binds one folder row in the folder management list to a FolderAdapter.Item.Folder, whose
 * observable fields drive the view. The name, highlight and edit controls are first set from
 * current values, then kept in sync through bind subscriptions. Modify and delete open prompt
 * dialogs through Callback.dialogPrompts. A successful modify writes the result back into the
 * item, which triggers the name animation. A successful delete is reported through onDeleted.
 */
package com.weldedex.minihompy9.ui.folder

import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.onEnd
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import kotlinx.android.synthetic.main.folder_item.*
import timber.log.Timber
import java.util.concurrent.CancellationException

class FolderViewHolder(itemView: View, private val callback: Callback) : BaseRecyclerViewHolder(itemView) {
    // region Constructors

    constructor(parent: ViewGroup, callback: Callback) : this(parent.inflate(R.layout.folder_item, false), callback)

    // endregion

    // region Events

    override fun onDataBind(b: Any?) {
        // Any other bound type leaves the views untouched.
        if (b !is FolderAdapter.Item.Folder) return

        folder_item_name.run {
            text = b.folderName.value
            // Only later name changes are animated; the first value is set directly above.
            bind(b.folderName).subscribe { animateNameSwap(it.second) }
        }

        folder_item_highlight.run {
            visibility = if (b.isSelected.value) View.VISIBLE else View.GONE
            bind(b.isSelected).subscribe { visibility = if (it.second) View.VISIBLE else View.GONE }
        }

        folder_item_modify_group.run {
            visibility = if (b.isEditable.value) View.VISIBLE else View.GONE
            bind(b.isEditable).subscribe {
                // Called before the visibility change, so the edit controls appear or disappear
                // through the transition rather than jumping.
                beginDelayedTransition()
                visibility = if (it.second) View.VISIBLE else View.GONE
            }
        }

        // Row taps report the name value current at tap time, not the one present at bind time.
        bindThrottling(itemView.clicks())
                .subscribe { callback.onSelect(b.folderId, b.folderName.value) }

        folder_item_modify
                .run { bindThrottling(clicks()) }
                .subscribe { modifyFolder(b) }

        folder_item_delete
                .run { bindThrottling(clicks()) }
                .subscribe { deleteFolder(b) }
    }

    // endregion

    // region Methods

    private fun modifyFolder(data: FolderAdapter.Item.Folder) {
        Timber.v("modifyFolder()")

        // The dialog is given the folder's current name and icon, with the icon converted to Int;
        // request code 1022 separates it from the delete prompt.
        bind(callback.dialogPrompts(FolderModifyDialog(), FolderModifyDialog.Param(data.homeId, data.folderId, data.folderName.value, data.icon.value.toInt()), 1022))
                .subscribe({
                    Timber.d("modifyFolder(): onSuccess")
                    // Writing to folderName fires the binding in onDataBind, which fades the label
                    // to the new name.
                    data.folderName.value = it.folderName
                    data.icon.value = it.icon
                }, {
                    Timber.w("modifyFolder(): onFailed, $it")
                })
    }

    private fun deleteFolder(data: FolderAdapter.Item.Folder) {
        Timber.v("deleteFolder()")

        // The success value is the deleted folder's id, and it is passed on to onDeleted; request
        // code 1023.
        bind(callback.dialogPrompts(FolderDeleteDialog(), FolderDeleteDialog.Param(data.homeId, data.folderId), 1023))
                .subscribe({
                    Timber.d("deleteFolder(): onSuccess")
                    callback.onDeleted(it)
                    ToastManager.showToast(context, R.string.foldermanager_alert_deleted_folder)
                }, {
                    Timber.w("deleteFolder(): onFailed, $it")
                    // A CancellationException gets no toast; any other error shows the delete
                    // failure message.
                    if (it !is CancellationException) ToastManager.showToast(context, R.string.foldermanager_delete_fail)
                })
    }

    private fun animateNameSwap(folderName: String) {
        folder_item_name.run {
            // Fades out over 150 ms and swaps the text when that ends. It then fades back in over
            // 150 ms after a further 150 ms delay, so one swap takes about 450 ms.
            animate().alpha(0f)
                    .setDuration(150L)
                    .onEnd {
                        text = folderName
                        animate().alpha(1f)
                                .setDuration(150L)
                                .setStartDelay(150L)
                                .start()
                    }
                    .start()
        }
    }

    // endregion

    // region Internal Class

    interface Callback {
        fun onSelect(folderId: String, folderName: String)
        fun onDeleted(folderId: String)
        /**
         * Shows the dialog with its param and request code; the returned Maybe carries the
         * dialog's result, and onSuccess and onError are handled above.
         */
        fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S>
    }

    // endregion
}
