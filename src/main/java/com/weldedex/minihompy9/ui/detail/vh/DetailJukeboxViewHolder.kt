/*
 * Shows one jukebox item of a post's detail list. Each bind loads the thumbnail, with a fallback
 * drawable on error, and fills the three text views from the item. A click anywhere on the row
 * starts BGM autoplay with the callback's bgmSet and this item's link code. Any item that is not
 * DetailPostItem.Jukebox is skipped.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.detail.DetailPostAdapter
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem
import com.jakewharton.rxbinding2.view.clicks

class DetailJukeboxViewHolder private constructor(itemView: View, private val contentCallback: DetailPostAdapter.ContentCallback) : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup, callback: DetailPostAdapter.ContentCallback) : this(parent.inflate(R.layout.detail_jukebox_item, false), callback)

    override fun onDataBind(item: Any?) {
        if (item !is DetailPostItem.Jukebox) {
            return
        }

        itemView.findViewById<BaseImageView>(R.id.detail_jukebox_item_thumb).loadImage(item.thumbnail) {
            // If the thumbnail fails to load, the btn_bgm_n drawable is shown instead.
            error(R.drawable.btn_bgm_n)
        }

        itemView.findViewById<AppCompatTextView>(R.id.detail_jukebox_item_name).text = item.titleText
        // The artist view shows siteName, and the album view shows description.
        itemView.findViewById<AppCompatTextView>(R.id.detail_jukebox_item_artist).text = item.siteName
        itemView.findViewById<AppCompatTextView>(R.id.detail_jukebox_item_album).text = item.description

        // The whole row view is the click target, not just the thumbnail or text.
        bindThrottling(itemView.clicks())
            .subscribe {
                // The full bgmSet is passed along with this item's linkCode, postTitle and
                // ownerTid, so playback gets the whole set.
                NavigationUtil.goToBGMAutoPlayForDetail(context, contentCallback.bgmSet, item.linkCode, item.postTitle, true, "FROM_JUKEBOX", item.ownerTid)
            }
    }
}
