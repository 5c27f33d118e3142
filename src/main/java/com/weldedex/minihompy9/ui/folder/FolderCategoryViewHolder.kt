/*
 * Shows one folder row from FolderCategoryAdapter and keeps it in step with the folder's
 * observable fields. On bind, each view first takes its field's current value, then subscribes
 * through the base class's bind so that later emissions update the view, using the second element
 * of each emitted pair as the new value. Row, edit and delete clicks are throttled and routed to
 * the Callback or to dialogs opened through callback.dialogPrompts. A successful edit writes the
 * name and icon back into the folder's fields, which fires the name subscription set up on bind.
 */
package com.weldedex.minihompy9.ui.folder

import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.onEnd
import com.weldedex.minihompy9.ui.folder.FolderCategoryAdapter.Item.Folder
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.folder_category_item.*
import timber.log.Timber
import java.util.concurrent.CancellationException

class FolderCategoryViewHolder : BaseRecyclerViewHolder {
    /**
     * The host supplies selection, the delete guard, removal after deletion and dialog display,
     * and returns each dialog's result as a Maybe.
     */
    interface Callback {
        fun onSelect(folderId: String, folderName: String)
        fun canDelete(folderId: String): Boolean
        fun onDeleted(folderId: String)
        fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S>
    }

    private val callback: Callback

    /**
     * Inflates the layout without attaching it to the parent, which the second constructor then
     * wraps.
     */
    constructor(parent: ViewGroup, callback: Callback) : this(parent.inflate(R.layout.folder_category_item, false), callback) {}

    constructor(itemView: View, callback: Callback) : super(itemView) {
        this.callback = callback
    }

    override fun onDataBind(item: Any?) {
        // Items of any other type leave the views as they were.
        if (item !is Folder) {
            return
        }
        val folder: Folder = item

        val nameTextView: AppCompatTextView = folder_category_item_name
        with(nameTextView) {
            // The current name is set at once, and only later changes go through the fade swap.
            setText(folder.folderName.value)

            bind(folder.folderName)
                    .subscribe(Consumer { animateNameSwap(it.second) })
        }

        val bgLayout: View = folder_category_item_bg
        with(bgLayout) {
            // The background starts fully shown or hidden, and only later selection changes
            // animate.
            alpha = if (folder.isSelected.value) 1f else 0f

            bind(folder.isSelected)
                    .subscribe(Consumer { animateAlpha(this, it.second) })
        }

        val mutableLayout: Group = folder_category_item_modify_group
        with(mutableLayout) {
            visibility = if (folder.isEditable.value) View.VISIBLE else View.GONE

            bind(folder.isEditable)
                    .subscribe(Consumer {
                        beginDelayedTransition()
                        visibility = if (it.second) View.VISIBLE else View.GONE
                    })
        }

        val shrankSpace: Space = folder_category_item_space_s
        with(shrankSpace) {
            visibility = if (folder.isShrank.value) View.VISIBLE else View.GONE

            bind(folder.isShrank)
                    .subscribe(Consumer { visibility = if (it.second) View.VISIBLE else View.GONE })
        }

        // folderName.value is read inside the lambda, so a selection reports the name current at
        // click time, including one set after an edit.
        bindThrottling(itemView.clicks())
                .subscribe(Consumer { callback.onSelect(folder.folderId, folder.folderName.value) })

        bindThrottling(folder_category_item_modify.clicks())
                .subscribe(Consumer { modifyFolder(folder) })

        bindThrottling(folder_category_item_delete.clicks())
                .subscribe(Consumer { deleteFolder(folder) })
    }

    private fun animateNameSwap(name: String) {
        val nameText = folder_category_item_name
        // Fades out over 150 ms and swaps the text on end, then fades in over 150 ms after a 150
        // ms start delay, so a swap takes about 450 ms.
        nameText.animate().alpha(0f).setDuration(150L)
                .onEnd {
                    nameText.text = name

                    nameText.animate()
                            .alpha(1f).setDuration(150L).setStartDelay(150L)
                            .start()
                }.start()
    }

    private fun animateAlpha(view: View, selected: Boolean) {
        val to = if (selected) 1f else 0f

        // Starting from the opposite end makes each change run the full 0 to 1 or 1 to 0 fade over
        // 300 ms, whatever alpha the view had.
        view.alpha = if (selected) 0f else 1f
        view.animate().alpha(to).setDuration(300L).start()
    }

    private fun modifyFolder(folder: Folder) {
        Timber.v("modifyFolder()")

        // Request code 1022 sets this prompt apart from the delete prompt's 1023.
        bind(callback.dialogPrompts(FolderModifyDialog(),
                FolderModifyDialog.Param(folder.homeId, folder.folderId, folder.folderName.value, folder.icon.value),
                1022))
                .subscribe(
                        {
                            Timber.d("modifyFolder(): onSuccess")
                            // These assignments emit to the subscriptions made in onDataBind.
                            folder.folderName.value = it.folderName
                            folder.icon.value = it.icon
                        },
                        { Timber.w("modifyFolder(): onFailed, $it") })
    }

    private fun deleteFolder(folder: Folder) {
        Timber.v("deleteFolder()")

        // When the host refuses, a toast is shown and no dialog opens.
        if (!callback.canDelete(folder.folderId)) {
            ToastManager.showToast(context, com.pelridor.minihompy.R.string.foldermanager_exist_post)
            return
        }

        bind(callback.dialogPrompts(FolderDeleteDialog(),
                FolderDeleteDialog.Param(folder.homeId, folder.folderId),
                1023))
                .subscribe(
                        {
                            Timber.d("deleteFolder(): onSuccess")
                            // The host is told the id carried by the dialog's result.
                            callback.onDeleted(it)
                            ToastManager.showToast(context, com.pelridor.minihompy.R.string.foldermanager_alert_deleted_folder)
                        },
                        {
                            Timber.w("deleteFolder(): onFailed, $it")
                            // A CancellationException is only logged, and any other error also
                            // shows the failure toast.
                            if (it !is CancellationException) {
                                ToastManager.showToast(context, com.pelridor.minihompy.R.string.foldermanager_delete_fail)
                            }
                        })
    }
}
