/*
 * Shows one image item of a post's detail list. The content view gets the callback's URL adapter
 * once, when the holder is built. Each bind then loads the item's content, wires a click that
 * opens a zoom viewer over the callback's image set, and shows or hides a description line. Any
 * item that is not DetailPostItem.Image is skipped, and the views keep their previous state.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.weldedex.minihompy9.ui.detail.DetailPostAdapter
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem
import com.jakewharton.rxbinding2.view.clicks

class DetailImageViewHolder private constructor(itemView: View, private val contentCallback: DetailPostAdapter.ContentCallback) : BaseRecyclerViewHolder(itemView) {

    init {
        // Set in init rather than on each bind, since the adapter comes from the callback, not
        // from the item.
        itemView.findViewById<ContentView>(R.id.detail_image_item_content).urlAdapter = contentCallback.bodyUrlAdapter
    }

    constructor(parent: ViewGroup, callback: DetailPostAdapter.ContentCallback) : this(parent.inflate(R.layout.detail_image_item, false), callback)

    override fun onDataBind(item: Any?) {
        if (item !is DetailPostItem.Image) {
            return
        }

        val contentView = itemView.findViewById<ContentView>(R.id.detail_image_item_content)
        // The cast requires content to be ContentData; any other type throws ClassCastException
        // here.
        bind(contentView.updateContent(item.content as ContentData))

        // Opens the zoom viewer over all images of the post, starting at this one
        bindThrottling(contentView.clicks()).subscribe {
            val imageSet = contentCallback.imageSet
            val pair = imageSet.get(item)
            // If this item is not a key in imageSet, pair is null and the viewer opens at index 0.
            val position = pair?.first ?: 0
            // The list is built from each entry's second value in the map's iteration order, and
            // pair.first is used as an index into it.
            val imageInfoList = imageSet.values.map { it.second }
            NavigationUtil.goToImageInfoZoom(context, imageInfoList, item.allowDownload, position)
        }

        val descriptionView = itemView.findViewById<AppCompatTextView>(R.id.detail_image_item_text)
        // A null, empty or whitespace-only description hides the view.
        val hasDescription = !item.description.isNullOrBlank()
        descriptionView.visibility = if (hasDescription) View.VISIBLE else View.GONE
        if (hasDescription) descriptionView.text = item.description
    }
}
