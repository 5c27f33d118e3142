/*
 * Binds a jukebox entry of the compose list into its row by filling the thumbnail, name, artist
 * and album, and by mirroring the entry's highlight state onto a highlight view. A click anywhere
 * on the row opens an option dialog, and the option button stays visible while that dialog is
 * open. Every outcome of the dialog hides the button again. Only a DELETE result reports the
 * entry's id to the adapter callback for removal.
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
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.compose.ComposeOptionDialog
import com.weldedex.minihompy9.ui.compose.ComposePostAdapter
import com.weldedex.minihompy9.ui.compose.vm.ComposePostItem
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import timber.log.Timber

class ComposeJukeboxViewHolder private constructor(itemView: View, private val callback: ComposePostAdapter.ContentCallback) : BaseRecyclerViewHolder(itemView) {

    /**
     * Public entry point: it inflates compose_jukebox_item against the parent, so the private
     * constructor only ever receives that layout.
     */
    constructor(parent: ViewGroup, callback: ComposePostAdapter.ContentCallback) : this(parent.inflate(R.layout.compose_jukebox_item, false), callback)

    override fun onDataBind(item: Any?) {
        // Items of any other type, null included, are ignored, and the row's views keep whatever a
        // previous bind put there.
        if (item !is ComposePostItem.Jukebox) return

        // thumb
        itemView.findViewById<BaseImageView>(R.id.detail_jukebox_item_thumb)
                .let { thumbIv ->
                    thumbIv.loadImage(item.thumbnail) {
                        // When the thumbnail cannot be shown, the jukebox button drawable is used
                        // in its place.
                        error(R.drawable.btn_bgm_n)
                    }
                }

        // name
        itemView.findViewById<AppCompatTextView>(R.id.detail_jukebox_item_name)
                .let { nameTv ->
                    nameTv.text = item.name
                }

        // artist
        itemView.findViewById<AppCompatTextView>(R.id.detail_jukebox_item_artist)
                .let { artistTv ->
                    artistTv.text = item.artist
                }

        // album
        itemView.findViewById<AppCompatTextView>(R.id.detail_jukebox_item_album)
                .let { albumTv ->
                    albumTv.text = item.album
                }

        // highlight
        itemView.findViewById<View>(R.id.compose_jukebox_item_highlight)
                .let { highlight ->
                    highlight.visibility = if (item.highlight.value) View.VISIBLE else View.GONE
                    // Visibility is set once from the current value above, then follows each later
                    // emission; only the pair's second element decides it, and the first is not
                    // read here.
                    item.highlight.bind().subscribe(object : Consumer<Pair<Boolean, Boolean>> {
                        override fun accept(t: Pair<Boolean, Boolean>) {
                            highlight.visibility = if (t.second) View.VISIBLE else View.GONE
                        }
                    })
                }

        // modify
        itemView.findViewById<BaseImageView>(R.id.compose_jukebox_item_option_btn)
                .gone()

        // option
        RxView.clicks(itemView)
                .map(VoidToUnit.INSTANCE)
                .bindThrottling()
                .subscribe {
                    // The item captured is the one from this bind call, so the click acts on the
                    // entry bound at that time.
                    open2(item)
                }
    }

    /**
     * The option button doubles as a marker showing which row the open dialog belongs to.
     */
    private fun open2(item: ComposePostItem.Jukebox) {
        Timber.v("openOption()")
        itemView.findViewById<BaseImageView>(R.id.compose_jukebox_item_option_btn)
                .visible()
        // This row passes false where the media row passes true; all three handlers below hide the
        // option button again, on a result, on an error and on completion without a value.
        callback.dialogPrompts(ComposeOptionDialog(), false, 0x3F7)
                .bind()
                .subscribe(
                        { state ->
                            Timber.d("openOption(): onSuccess")
                            itemView.findViewById<BaseImageView>(R.id.compose_jukebox_item_option_btn)
                                    .gone()
                            // Any state other than DELETE just closes the dialog, so the entry is
                            // left as it is.
                            if (state == ComposeOptionDialog.State.DELETE) {
                                removeJukebox(item)
                            }
                        },
                        { e ->
                            Timber.w("openOption(): onFailed, $e")
                            itemView.findViewById<BaseImageView>(R.id.compose_jukebox_item_option_btn)
                                    .gone()
                        },
                        {
                            Timber.d("openOption(): onCanceled")
                            itemView.findViewById<BaseImageView>(R.id.compose_jukebox_item_option_btn)
                                    .gone()
                        }
                )
    }

    private fun removeJukebox(item: ComposePostItem.Jukebox) {
        // Only the id is handed on; taking the row out of the list is up to the callback.
        callback.onItemRemove(item.id)
    }
}
