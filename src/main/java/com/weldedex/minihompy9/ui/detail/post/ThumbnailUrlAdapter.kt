/*
 * Picks a thumbnail URL by content kind: avatars and videos get media thumbnail types, and other
 * images use the middle detail thumbnail helper.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.weldedex.minihompy9.ui.common.ContentView

class ThumbnailUrlAdapter internal constructor() : ContentView.UrlAdapter() {

    override fun adapt(original: String?, isAvatar: Boolean, isVideo: Boolean): String? {
        // Order matters: isAvatar is checked first, so an item flagged as both avatar and video
        // gets _400, not _640.
        return when {
            isAvatar -> ThumbnailUtil.getMediaThumbnail(original, ThumbnailUtil.MediaThumbnailType._400)
            isVideo -> ThumbnailUtil.getMediaThumbnail(original, ThumbnailUtil.MediaThumbnailType._640)
            else -> TerminalInfo.DataUtil.getDetailThumbImageUrlMiddle(original)
        }
    }
}
