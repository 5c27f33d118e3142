/*
 * Turns a reply's media URL into a thumbnail URL for a content view.
 */
package com.weldedex.minihompy9.ui.detail

import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.weldedex.minihompy9.ui.common.ContentView

/**
 * Uses the 400 media thumbnail for every URL, ignoring both flags.
 */
class DetailAireAdapterReplyThumbnailUrlClosure internal constructor() : ContentView.UrlAdapter() {

    override fun adapt(original: String?, isAvatar: Boolean, isVideo: Boolean): String {
        // The original, even when null, is handed directly to the helper, so avatar, video and
        // image replies share one size.
        return ThumbnailUtil.getMediaThumbnail(
                original,
                ThumbnailUtil.MediaThumbnailType._400)
    }
}
