/*
 * Binds an avatar row whose item only needs to implement the nested Data interface. The content
 * view is set up once at construction with autoplay off and the callback's URL adapter, and each
 * bind passes it the item's ContentData. Highlight visibility starts from the subject's current
 * value and then follows its stream. Taps on the layout show the option button and open
 * ComposeOptionDialog through the callback. The button is hidden on any outcome, and the item is
 * removed by id only on DELETE.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.common.util.rx.ValueSubject
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.weldedex.minihompy9.ui.compose.ComposeOptionDialog
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.compose_avatar_item.*

import timber.log.Timber

class ComposeAvatarViewHolder private constructor(itemView: View, private val callback: ComposePostAdapter.ContentCallback)
    : BaseRecyclerViewHolder(itemView) {
    /**
     * Runs once per holder, before any onDataBind, so these content-view settings hold for every
     * item later bound to it.
     */
    init {
        detail_avatar_item_content.run {
            autoPlayAvatar = false
            urlAdapter = callback.urlAdapter
        }
    }

    constructor(parent: ViewGroup, callback: ComposePostAdapter.ContentCallback)
            : this(parent.inflate(R.layout.compose_avatar_item, false), callback)

    override fun onDataBind(b: Any?) {
        // Items that do not implement Data are ignored, leaving the previous content in place.
        if (b !is Data) return

        // The result of updateContent is routed through bind, like the other streams in this
        // holder.
        bind(detail_avatar_item_content
                .updateContent(b.content))

        with(compose_avatar_item_highlight) {
            // The initial visibility comes from the current value; AvatarHighlightConsumer then
            // applies the second element of each later pair.
            isVisible = b.highlight.value
            bind(b.highlight).subscribe(AvatarHighlightConsumer(this))
        }

        // 옵션 버튼 숨김.
        compose_avatar_item_option_btn.gone()

        // 아이템 클릭 시 옵션.
        bindThrottling(RxView.clicks(compose_avatar_item_layout).map(VoidToUnit))
                .subscribe { openOption(b) }
    }

    /**
     * Applies only the second Boolean of each highlight pair to the view's visibility.
     */
    private class AvatarHighlightConsumer(private val view: View) : Consumer<Pair<Boolean, Boolean>> {
        override fun accept(t: Pair<Boolean, Boolean>) {
            applyHighlight(t)
        }

        fun applyHighlight(pair: Pair<Boolean, Boolean>) {
            view.isVisible = pair.second
        }
    }

    private fun openOption(b: Data) {
        Timber.v("openOption()")

        compose_avatar_item_option_btn.visible()

        // Success, error and completion each hide the option button, so it stays visible only
        // while the dialog is open.
        bind(callback.dialogPrompts(ComposeOptionDialog(), false, 1015))
                .subscribe(Consumer { state ->
                    Timber.d("openOption(): onSuccess")

                    compose_avatar_item_option_btn.gone()

                    // Only DELETE leads to removal; any other state just dismisses.
                    if (state == ComposeOptionDialog.State.DELETE) {
                        removeItem(b)
                    }
                }, Consumer { e ->
                    Timber.w("openOption(): onFailed, $e")

                    compose_avatar_item_option_btn.gone()
                }, Action {
                    Timber.d("openOption(): onCanceled")

                    compose_avatar_item_option_btn.gone()
                })
    }

    private fun removeItem(b: Data) {
        callback.onItemRemove(b.id)
    }

    /**
     * The contract an item must meet to be shown here: id is used for removal, content feeds the
     * content view, and highlight drives the highlight view.
     */
    interface Data {
        val id: Long
        val content: ContentData

        val highlight: ValueSubject<Boolean>
    }
}
