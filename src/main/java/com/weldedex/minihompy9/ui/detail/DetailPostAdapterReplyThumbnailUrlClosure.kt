/*
 * Chooses the thumbnail url for reply media by plugging into ContentView's UrlAdapter.
 */
package com.weldedex.minihompy9.ui.detail

import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.weldedex.minihompy9.ui.common.ContentView

/**
 * Every url, avatar or video or not, maps to the 400 thumbnail.
 */
class DetailPostAdapterReplyThumbnailUrlClosure : ContentView.UrlAdapter() {

    override fun adapt(original: String?, isAvatar: Boolean, isVideo: Boolean): String? {
        // Unlike the body adapter, there is no middle detail image fallback; original always goes
        // straight to getMediaThumbnail.
        return ThumbnailUtil.getMediaThumbnail(original, ThumbnailUtil.MediaThumbnailType._400)
    }

}
