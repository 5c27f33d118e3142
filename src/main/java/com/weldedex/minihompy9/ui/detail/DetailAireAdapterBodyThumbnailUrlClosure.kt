/*
 * Turns an original media URL into a sized thumbnail URL for a content view, choosing the helper
 * by the avatar and video flags.
 */
package com.weldedex.minihompy9.ui.detail

import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.weldedex.minihompy9.ui.common.ContentView

/**
 * Picks a thumbnail size by content kind; avatar takes precedence when both flags are set.
 */
class DetailAireAdapterBodyThumbnailUrlClosure internal constructor() : ContentView.UrlAdapter() {

    /**
     * With both flags false the plain image helper is used; the original, even when null, is
     * passed unchanged to whichever helper is chosen.
     */
    override fun adapt(original: String?, isAvatar: Boolean, isVideo: Boolean): String {
        return when {
            // 프로필 썸네일
            isAvatar -> {
                ThumbnailUtil.getMediaThumbnail(original, ThumbnailUtil.MediaThumbnailType._400)
            }
            // 동영상 썸네일
            isVideo -> {
                // Videos get the larger 640 size, while avatars use 400.
                ThumbnailUtil.getMediaThumbnail(original, ThumbnailUtil.MediaThumbnailType._640)
            }
            // 이미지 썸네일
            else -> {
                // Plain images use the middle detail thumbnail rather than a media thumbnail.
                TerminalInfo.DataUtil.getDetailThumbImageUrlMiddle(original)
            }
        }
    }
}
