/*
 * Shows a compose list video entry through a ContentView, with a highlight overlay that follows
 * the item's highlight flag. Tapping the row opens the option dialog through the adapter callback.
 * The option button shows only while that dialog is pending, and a DELETE result asks the callback
 * to remove the item by id.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.view.View
import android.view.ViewGroup

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.rx.ValueSubject
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.weldedex.minihompy9.ui.compose.ComposeOptionDialog
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.jakewharton.rxbinding2.view.clicks

import timber.log.Timber

class ComposeVideoViewHolder private constructor(itemView: View, private val callback: ComposePostAdapter.ContentCallback) : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup, callback: ComposePostAdapter.ContentCallback) : this(parent.inflate(R.layout.compose_video_item, false), callback)

    /**
     * Avatar autoplay and the URL adapter are set once per holder, not on each bind.
     */
    init {
        itemView.findViewById<ContentView>(R.id.detail_video_item_content).autoPlayAvatar = false
        itemView.findViewById<ContentView>(R.id.detail_video_item_content).urlAdapter = callback.urlAdapter
    }

    override fun onDataBind(data: Any?) {
        if (data !is Data) return // if bind data isn't Data, return

        bind(itemView.findViewById<ContentView>(R.id.detail_video_item_content).updateContent(data.content))

        // highlight
        val highlight = itemView.findViewById<View>(R.id.compose_video_item_highlight)
        // Sets the overlay from the current flag before VideoHighlightConsumer handles later
        // emissions.
        highlight.visibility = if (data.highlight.value) View.VISIBLE else View.GONE
        bind(data.highlight).subscribe(VideoHighlightConsumer(highlight))

        // option button
        itemView.findViewById<BaseImageView>(R.id.compose_video_item_option_btn).gone()
        bindThrottling(itemView.findViewById<View>(R.id.compose_video_item_layout).clicks()).subscribe {
            openOption(data)
        }
    }

    /**
     * Success, error and completion without a value each hide the option button again. Only the
     * DELETE state removes the item, and any other result just closes the dialog.
     */
    private fun openOption(item: Data) {
        Timber.v("openOption()")
        itemView.findViewById<BaseImageView>(R.id.compose_video_item_option_btn).visible()

        bind(callback.dialogPrompts(ComposeOptionDialog(), false, 1015))
                .subscribe({ result ->
                    Timber.d("openOption(): onSuccess")
                    itemView.findViewById<BaseImageView>(R.id.compose_video_item_option_btn).gone()
                    if (result == ComposeOptionDialog.State.DELETE) {
                        removeItem(item)
                    }
                }, { e ->
                    Timber.w("openOption(): onFailed, $e")
                    itemView.findViewById<BaseImageView>(R.id.compose_video_item_option_btn).gone()
                }, {
                    Timber.d("openOption(): onCanceled")
                    itemView.findViewById<BaseImageView>(R.id.compose_video_item_option_btn).gone()
                })
    }

    /**
     * Removal is left to the adapter callback, keyed by the item's id, and this holder does not
     * change the list itself.
     */
    private fun removeItem(item: Data) {
        callback.onItemRemove(item.id)
    }

    /**
     * id identifies the item for removal, highlight drives the overlay, and content is handed to
     * the ContentView.
     */
    interface Data {
        val id: Long
        val highlight: ValueSubject<Boolean>
        val content: ContentData
    }
}
