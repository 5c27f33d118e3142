/*
 * Maps every content URL to a media thumbnail through ThumbnailUtil.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.weldedex.minihompy9.ui.common.ContentView

/**
 * Converts image URLs to the _400 media thumbnail variant.
 */
class AvatarThumbnailAdapter internal constructor() : ContentView.UrlAdapter() {

    /**
     * The result depends only on original, so avatars, videos and plain images all get the same
     * _400 type.
     */
    override fun adapt(original: String?, isAvatar: Boolean, isVideo: Boolean): String? {
        return ThumbnailUtil.getMediaThumbnail(original, ThumbnailUtil.MediaThumbnailType._400)
    }
}
