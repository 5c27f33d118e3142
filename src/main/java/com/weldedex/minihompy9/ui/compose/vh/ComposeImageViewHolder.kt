/*
 * Renders an image row in the post composer: the image content, an optional description, an issue
 * marker, a highlight overlay and an option button that shows only while the option dialog is
 * open. init sets the content view's avatar autoplay and URL adapter once per holder, before any
 * bind. Each onDataBind fills the views for an Image item and subscribes to its highlight stream
 * and to row clicks. A click opens the option dialog, and a DELETE result removes the item by id
 * through ContentCallback.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.compose.ComposeOptionDialog
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import timber.log.Timber

class ComposeImageViewHolder private constructor(
        itemView: View, private val contentCallback: ComposePostAdapter.ContentCallback) :
        BaseRecyclerViewHolder(itemView) {
    constructor(parent: ViewGroup, contentCallback: ComposePostAdapter.ContentCallback) :
            this(parent.inflate(R.layout.compose_image_item, false), contentCallback)

    init {
        itemView.findViewById<ContentView>(R.id.detail_image_item_content).autoPlayAvatar = false
        itemView.findViewById<ContentView>(R.id.detail_image_item_content).urlAdapter = contentCallback.urlAdapter
    }

    override fun onDataBind(data: Any?) {
        // Any other item, or null, returns without touching the views, so a mismatched item keeps
        // the previous row's contents.
        val content = data as? ComposePostItem.Image? ?: return
        bind(itemView.findViewById<ContentView>(R.id.detail_image_item_content)
                .updateContent(content.content))
        val descriptionView = itemView.findViewById<AppCompatTextView>(R.id.detail_image_item_text)
        // A null or empty description hides the text view. The text is replaced only when a
        // description exists, so a hidden view can still hold an older caption.
        val hasDescription = !content.description.isNullOrEmpty()
        descriptionView.visibility = if (hasDescription) View.VISIBLE else View.GONE
        if (hasDescription) {
            descriptionView.text = content.description
        }

        // The issue marker is hidden on every bind, and nothing in this holder shows it.
        itemView.findViewById<View>(R.id.compose_image_item_issue).gone()
        val highlightView = itemView.findViewById<View>(R.id.compose_image_item_highlight)
        // The current highlight value is applied right away so a recycled row drops the previous
        // item's state. Later changes arrive through ImageHighlightConsumer.
        highlightView.visibility = if (content.highlight.value) View.VISIBLE else View.GONE
        bind(content.highlight).subscribe(ImageHighlightConsumer(highlightView))
        itemView.findViewById<BaseImageView>(R.id.compose_image_item_option_btn).gone()
        // prevent duplicate clicks when dialog appear
        bindThrottling(RxView.clicks(itemView).map(VoidToUnit))
                .subscribe { openOption(content) }
    }

    private fun openOption(image: ComposePostItem.Image) {
        Timber.v("openOption()")
        itemView.findViewById<BaseImageView>(R.id.compose_image_item_option_btn).visible()
        // Each outcome hides the button again: a result, an error, or completion with no result.
        // Only DELETE removes the image; other states are ignored.
        bind(contentCallback.dialogPrompts(ComposeOptionDialog(), false, 1015))
                .subscribe({
                    Timber.d("openOption(): onSuccess")
                    itemView.findViewById<BaseImageView>(R.id.compose_image_item_option_btn).gone()
                    when (it) {
                        ComposeOptionDialog.State.DELETE -> removeItem(image)
                        else -> {
                        }
                    }
                }, {
                    Timber.w("openOption(): onFailed, $it")
                    itemView.findViewById<BaseImageView>(R.id.compose_image_item_option_btn).gone()
                }, {
                    Timber.d("openOption(): onCanceled")
                    itemView.findViewById<BaseImageView>(R.id.compose_image_item_option_btn).gone()
                })
    }

    private fun removeItem(image: ComposePostItem.Image) {
        contentCallback.onItemRemove(image.id)
    }

    /**
     * Visibility follows only the second value of each pair; the first value is never read.
     */
    private class ImageHighlightConsumer(private val view: View) : Consumer<Pair<Boolean, Boolean>> {
        override fun accept(p: Pair<Boolean, Boolean>) {
            view.visibility = if (p.second) View.VISIBLE else View.GONE
        }
    }
}
