/*
 * Opens a zoomable image viewer for a reply's image content, receiving each throttled click as an
 * Rx consumer.
 */
package com.weldedex.minihompy9.ui.detail.vh

import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.vm.ContentData
import io.reactivex.functions.Consumer
import kotlin.Unit

internal class ImageClickConsumer(
    private val view: ContentView,
    private val holder: DetailPostReplyViewHolder,
    private val data: ContentData,
    private val isMyReply: Boolean
) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        onImageClick()
    }

    private fun onImageClick() {
        // The cast holds because bindParts subscribes this consumer only for ContentData.Image.
        // The viewer gets one entry, the 400 thumbnail URL after a fixed prefix, and opens at
        // index 0.
        val urls = listOf("1,1," + ThumbnailUtil.getMediaThumbnail((data as ContentData.Image).url, ThumbnailUtil.MediaThumbnailType._400))
        NavigationUtil.goToImageInfoZoom(view.context, urls, isMyReply, 0)
    }
}
