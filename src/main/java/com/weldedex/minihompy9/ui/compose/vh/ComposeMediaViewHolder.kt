/*
 * Binds a media entry of the compose list into its row. The thumbnail, title, description and
 * source views are each shown only when their value is present, and the description is rendered
 * from HTML. The highlight view follows the entry's highlight state. A click on the row opens an
 * option dialog, which leads either to a link dialog whose result goes to the callback as a
 * modification, or to removal by id. The option button is visible only while the option dialog is
 * open.
 */
package com.weldedex.minihompy9.ui.compose.vh

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import androidx.core.text.parseAsHtml
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.compose.ComposeLinkDialog
import com.weldedex.minihompy9.ui.compose.ComposeOptionDialog
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Description : Compose > Media
 */
class ComposeMediaViewHolder private constructor(itemView: View, private val callback: ComposePostAdapter.ContentCallback)
    : BaseRecyclerViewHolder(itemView) {

    /**
     * Public entry point: it inflates compose_media_item against the parent, so the private
     * constructor only ever receives that layout.
     */
    constructor(parent: ViewGroup, callback: ComposePostAdapter.ContentCallback) : this(parent.inflate(R.layout.compose_media_item, false), callback)

    override fun onDataBind(item: Any?) {
        // Items of any other type, null included, are ignored and leave the previous contents in
        // place.
        if (item !is ComposePostItem.Media) return

        // thumb
        itemView.findViewById<BaseImageView>(R.id.detail_media_item_thumb)
                .let { ivThumb ->
                    ivThumb.visibility = if (!item.thumbnail.isNullOrBlank()) View.VISIBLE else View.GONE
                    // Visibility and loading use the same blank test. A thumbnail of "  " hides
                    // the view and starts no load, while a non-blank value is first converted by
                    // getDetailThumbImageUrl.
                    item.thumbnail?.takeIf { it.isNotBlank() }
                            ?.let { thumb ->
                                ivThumb.loadImage(TerminalInfo.DataUtil.getDetailThumbImageUrl(thumb)) {
                                    // The no-image drawable is shown when the converted URL cannot
                                    // be displayed.
                                    error(R.drawable.common_no_image)
                                }
                            }
                }

        // title
        itemView.findViewById<AppCompatTextView>(R.id.detail_media_item_title)
                .let { tvTitle ->
                    tvTitle.visibility = if (!item.title.isNullOrEmpty()) View.VISIBLE else View.GONE

                    // Text is written only when the title is present, so a hidden title view keeps
                    // the text it had from an earlier bind.
                    if(!item.title.isNullOrEmpty()){
                        tvTitle?.text = item.title
                    }
                }

        // description
        itemView.findViewById<AppCompatTextView>(R.id.detail_media_item_description)
                .let { tvDescription ->
                    tvDescription.visibility = if (!item.description.isNullOrEmpty()) View.VISIBLE else View.GONE
                    if(!item.description.isNullOrEmpty()){
                        // The emptiness check above already rules out null, so the ?: "" fallback
                        // never applies. Tags in the description are rendered as formatted text,
                        // not shown literally.
                        tvDescription?.text =  (item.description ?: "").parseAsHtml()
                    }
                }

        // source
        itemView.findViewById<AppCompatTextView>(R.id.detail_media_item_source)
                .let { tvSource ->
                    tvSource.visibility = if (!item.source.isNullOrEmpty()) View.VISIBLE else View.GONE
                    if(!item.source.isNullOrEmpty()){
                        // As with the title, an empty source only hides the view and does not
                        // clear its text.
                        tvSource?.text =  item.source
                    }
                }

        // highlight
        itemView.findViewById<View>(R.id.compose_media_item_highlight)
                .let { highlight ->
                    highlight.visibility = if (item.highlight.value) View.VISIBLE else View.GONE
                    // Only the second element of each emitted pair decides visibility; the line
                    // above covers the state before any emission.
                    item.highlight.bind().subscribe(object : Consumer<Pair<Boolean, Boolean>> {
                        override fun accept(t: Pair<Boolean, Boolean>) {
                            highlight.visibility = if (t.second) View.VISIBLE else View.GONE
                        }
                    })
                }

        // modify
        itemView.findViewById<BaseImageView>(R.id.compose_media_item_option_btn)
                .gone()

        // option
        RxView.clicks(itemView)
                .map(VoidToUnit.INSTANCE)
                .bindThrottling()
                .subscribe {
                    // Repeated clicks pass through bindThrottling before they reach the dialog.
                    open2(item)
                }
    }

    /**
     * The button shown here is hidden again by every handler of the dialog below.
     */
    private fun open2(item: ComposePostItem.Media) {
        Timber.v("openOption()")
        itemView.findViewById<BaseImageView>(R.id.compose_media_item_option_btn)
                .visible()
        // This row passes true where the jukebox row passes false; success, error and completion
        // without a value each hide the option button.
        callback.dialogPrompts(ComposeOptionDialog(), true, 0x3F7)
                .bind()
                .subscribe(
                        { state ->
                            Timber.d("openOption(): onSuccess")
                            itemView.findViewById<BaseImageView>(R.id.compose_media_item_option_btn)
                                    .gone()
                            // MODIFY opens the link dialog and DELETE removes the entry; any other
                            // state only closes the dialog.
                            if (state == ComposeOptionDialog.State.MODIFY) {
                                modifyLink2(item)
                            } else if (state == ComposeOptionDialog.State.DELETE) {
                                removeMedia(item)
                            }
                        },
                        { e ->
                            Timber.w("openOption(): onFailed, $e")
                            itemView.findViewById<BaseImageView>(R.id.compose_media_item_option_btn)
                                    .gone()
                        },
                        {
                            Timber.d("openOption(): onCanceled")
                            itemView.findViewById<BaseImageView>(R.id.compose_media_item_option_btn)
                                    .gone()
                        }
                )
    }

    private fun modifyLink2(item: ComposePostItem.Media) {
        Timber.v("modifyLink()")
        // The item's url is passed to the link dialog, or an empty string when the url is null.
        callback.dialogPrompts(ComposeLinkDialog(), item.url.orEmpty(), 0x3F6)
                .bind()
                .subscribe(
                        { state ->
                            Timber.d("modifyLink(): onSuccess")
                            // The dialog's result goes to the callback together with the item id,
                            // and this row does not update its own views from it.
                            callback.onLinkModify(item.id, state)
                        },
                        { e ->
                            Timber.w("modifyLink(): onFailed, $e")
                        })
    }

    private fun removeMedia(item: ComposePostItem.Media) {
        // Removal is reported by id only, and the callback decides how the list changes.
        callback.onItemRemove(item.id)
    }
}
