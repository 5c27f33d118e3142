/*
 * Binds a Youtube post detail item to a row that shows a thumbnail and opens the item's link in a
 * web view when tapped. The public constructor inflates the row layout. onDataBind loads the image
 * and subscribes to clicks, and onRecycle clears the image when the row is reused.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.view.View
import android.view.ViewGroup

import com.allerio.apps.popcorn.utils.TerminalInfo
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadNoRound
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem
import com.jakewharton.rxbinding2.view.clicks

import kotlinx.android.synthetic.main.detail_youtube_item.*

class DetailYoutubeViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_youtube_item, false))

    override fun onDataBind(item: Any?) {
        // Items of any other type are ignored, and the row keeps whatever it showed before.
        if (item !is PostDetailItem.Youtube) return

        val detailThumbUrl = TerminalInfo.DataUtil.getDetailThumbImageUrlSmall(item.thumb)
        detail_media_youtube_thumb
                .loadNoRound(detailThumbUrl, R.drawable.common_no_image)
        // Clicks go through bindThrottling before the subscriber opens the link, with the item's
        // title passed along.
        itemView.clicks()
                .bindThrottling()
                .subscribe {
                    NavigationUtil.startWebView(context,
                            item.linkUrl, true, item.title, -1, false
                    )
                }
    }

    override fun onRecycle() {
        detail_media_youtube_thumb.clear()
    }

}
