/*
 * Binds an Image post item. The content view takes the item's content through updateContent, and
 * the result goes to bind. A click opens the zoom viewer over every URL in the callback's
 * imageSet, starting at this item's position. The description is shown or hidden. The callback's
 * bodyUrlAdapter is set once in init, so it applies to every item later bound here.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.detail.post.PostDetailAdapter
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.synthetic.main.detail_image_item.*

class DetailImageViewHolder private constructor(
    itemView: View,
    private val callback: PostDetailAdapter.ContentCallback
) : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup, callback: PostDetailAdapter.ContentCallback)
        : this(parent.inflate(R.layout.detail_image_item, false), callback)

    init {
        detail_image_content.urlAdapter = callback.bodyUrlAdapter
    }

    override fun onDataBind(data: Any?) {
        if (data !is PostDetailItem.Image) return

        bind(detail_image_content.updateContent(data.content))

        detail_image_content.clicks().bindThrottling().subscribe {
            val imageSet = callback.imageSet
            // imageSet is read at click time and maps items to (position, url) pairs. An item not
            // in the map opens at 0. If this item maps to (2, url) among three entries, the viewer
            // opens at index 2 of three URLs, in the map's iteration order.
            val pos = imageSet[data]?.first ?: 0
            val urls = imageSet.values.map { it.second }
            NavigationUtil.goToImageInfoZoom(context, urls, data.allowDownload, pos)
        }

        with(detail_image_text) {
            // A null, empty or whitespace-only description hides the text view.
            if (data.description.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = data.description
            }
        }
    }
}
