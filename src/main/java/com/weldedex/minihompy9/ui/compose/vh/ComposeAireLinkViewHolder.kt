/*
 * Binds a ComposePostItem.AireLink into a recycler row by loading a 400-size thumbnail, showing
 * the title, a play icon picked by content type and a lock, and tying a highlight view to the
 * item's highlight stream. Tapping the row shows the option button and opens ComposeOptionDialog
 * through the adapter callback. The button is hidden again whatever the dialog returns, and a
 * DELETE result asks the callback to remove the item by id. The click subscription is created in
 * onDataBind and captures the item bound there.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.compose.ComposeOptionDialog
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.compose_aire_link_item.*

import timber.log.Timber

/**
 * The primary constructor is private, so a holder is only made through the secondary constructor,
 * which inflates its own layout.
 */
class ComposeAireLinkViewHolder private constructor(itemView: View, private val callback: ComposePostAdapter.ContentCallback) : BaseRecyclerViewHolder(itemView) {
    /**
     * Inflates compose_aire_link_item from the parent and passes the callback through to the
     * private constructor.
     */
    constructor(parent: ViewGroup, callback: ComposePostAdapter.ContentCallback) : this(parent.inflate(R.layout.compose_aire_link_item, false), callback)

    override fun onDataBind(b: Any?) {
        // Any other item type leaves the row untouched, keeping whatever the previous bind put
        // into its views.
        if (b !is ComposePostItem.AireLink) return

        // thumb.
        with(ThumbnailUtil.getMediaThumbnail(b.thumbnail, ThumbnailUtil.MediaThumbnailType._400)) {
            // Placeholder and error use the same drawable, so a slow load and a failed load look
            // identical.
            detail_aire_link_item_thumb.loadImage(this) {
                placeholder(R.drawable.common_no_image)
                error(R.drawable.common_no_image)
            }
        }

        // title.
        detail_aire_link_item_title.let {
            // Null and "" both count as missing, and in that case the title view is hidden rather
            // than left blank.
            val textExist = !b.titleText.isNullOrEmpty()
            it.isVisible = textExist
            // When the title is missing the old text is not cleared; it stays in the view but is
            // not visible.
            if (textExist) it.text = b.titleText
        }

        // content icon
        val contentIcon = when(b.contentType) {
            "VODE" -> R.drawable.icon_video_play_n
            "LVOD" -> R.drawable.icon_live_play_n
            else -> null
        }
        // Only the "VODE" and "LVOD" codes give an icon; for any other content type the icon view
        // is hidden.
        detail_aire_link_item_icon.let {
            val iconExist = contentIcon != null
            it.isVisible = iconExist
            if (contentIcon != null) it.setImageResource(contentIcon)
        }

        // auth
        detail_aire_link_item_lock.let { it.isVisible = b.auth == "0" }

        // 하이라이트
        with(compose_aire_link_item_highlight) {
            // Visibility is set from the subject's current value first, so the row is right before
            // the stream emits anything.
            isVisible = b.highlight.value
            // Later changes go through AireLinkHighlightConsumer, which applies only the second
            // element of each emitted pair.
            bind(b.highlight)
                    .subscribe(AireLinkHighlightConsumer(this))
        }

        // 옵션 버튼 숨김.
        compose_aire_link_item_option_btn.gone()

        // 아이템 클릭 시 옵션.
        bindThrottling(RxView.clicks(itemView).map(VoidToUnit))
                .subscribe { openOption(b) }
    }

    /**
     * Writes the second Boolean of each highlight pair to the view's visibility; the first element
     * is ignored.
     */
    private class AireLinkHighlightConsumer(private val view: View) : Consumer<Pair<Boolean, Boolean>> {
        override fun accept(t: Pair<Boolean, Boolean>) {
            applyHighlight(t)
        }

        fun applyHighlight(pair: Pair<Boolean, Boolean>) {
            view.isVisible = pair.second
        }
    }

    private fun openOption(b: ComposePostItem.AireLink) {
        Timber.v("openOption()")

        // The option button is shown only while the dialog is open; all three outcomes below hide
        // it again.
        compose_aire_link_item_option_btn.visible()

        // The result arrives through one of three callbacks: a state on success, an error, or a
        // completion with no state, which is logged as a cancel.
        bind(callback.dialogPrompts(ComposeOptionDialog(), false, 1015))
                .subscribe(Consumer { state ->
                    Timber.d("openOption(): onSuccess")

                    compose_aire_link_item_option_btn.gone()

                    // Only DELETE removes the item; any other state just closes the dialog.
                    if (state == ComposeOptionDialog.State.DELETE) {
                        removeItem(b)
                    }
                }, Consumer { e ->
                    Timber.w("openOption(): onFailed, $e")

                    compose_aire_link_item_option_btn.gone()
                }, Action {
                    Timber.d("openOption(): onCanceled")

                    compose_aire_link_item_option_btn.gone()
                })
    }

    private fun removeItem(b: ComposePostItem.AireLink) {
        // Removal is by id and left to the adapter callback; this holder does not change its own
        // views here.
        callback.onItemRemove(b.id)
    }
}
