/*
 * Binds a Jukebox post item: the thumbnail, and the title, site name and description placed into
 * the name, artist and album fields. A click on the container starts BGM playback with the
 * callback's bgmSet, the link code, the post title, the literal "JukeBox" and the owner tid.
 * onRecycle clears the thumbnail view.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.detail.post.PostDetailAdapter
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.synthetic.main.detail_jukebox_item.*

class DetailJukeboxViewHolder private constructor(
    itemView: View,
    private val callback: PostDetailAdapter.ContentCallback
) : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup, callback: PostDetailAdapter.ContentCallback)
        : this(parent.inflate(R.layout.detail_jukebox_item, false), callback)

    override fun onDataBind(data: Any?) {
        if (data !is PostDetailItem.Jukebox) return

        detail_media_jukebox_thumb.loadImage(data.image)

        detail_media_jukebox_name.text = data.title

        // The artist field shows siteName and the album field shows description; there are no
        // empty checks, so these views stay visible even when the values are missing.
        detail_media_jukebox_artist.text = data.siteName

        detail_media_jukebox_album.text = data.description

        // callback.bgmSet is read when the click happens, not at bind time.
        containerView.clicks().bindThrottling().subscribe {
            NavigationUtil.goToBGMPlay(
                context, callback.bgmSet, data.linkCode, data.postTitle, "JukeBox", data.ownerTid
            )
        }
    }

    override fun onRecycle() {
        detail_media_jukebox_thumb.clear()
    }
}
