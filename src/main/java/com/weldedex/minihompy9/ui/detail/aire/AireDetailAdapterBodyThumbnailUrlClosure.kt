/*
 * URL adapter that returns a thumbnail URL for each original media URL it is given. A null
 * original is passed unchanged to the thumbnail helpers, and their handling of it decides the
 * result.
 */
package com.weldedex.minihompy9.ui.detail.aire

import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.weldedex.minihompy9.ui.common.ContentView

// Picks the thumbnail size by media kind: avatars and videos use media thumbnails, other images the middle detail size.
class AireDetailAdapterBodyThumbnailUrlClosure internal constructor() : ContentView.UrlAdapter() {
    override fun adapt(original: String?, isAvatar: Boolean, isVideo: Boolean): String? {
        // Avatar is checked first, so an item flagged both avatar and video gets the 400 size;
        // avatars use 400, videos 640, everything else the middle detail thumbnail.
        return when {
            isAvatar -> ThumbnailUtil.getMediaThumbnail(original, ThumbnailUtil.MediaThumbnailType._400)
            isVideo -> ThumbnailUtil.getMediaThumbnail(original, ThumbnailUtil.MediaThumbnailType._640)
            else -> TerminalInfo.DataUtil.getDetailThumbImageUrlMiddle(original)
        }
    }
}
