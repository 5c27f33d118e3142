/*
 * URL adapter for reply content that maps every original URL to its 400 media thumbnail; a null
 * original is passed straight to the helper.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.weldedex.minihompy9.ui.common.ContentView

class AireDetailAdapterReplyThumbnailUrlClosure internal constructor() : ContentView.UrlAdapter() {
    /**
     * Both flags are ignored: every URL, image or video, gets the 400 media thumbnail.
     */
    override fun adapt(original: String?, isAvatar: Boolean, isVideo: Boolean): String? {
        return ThumbnailUtil.getMediaThumbnail(original, ThumbnailUtil.MediaThumbnailType._400)
    }
}
