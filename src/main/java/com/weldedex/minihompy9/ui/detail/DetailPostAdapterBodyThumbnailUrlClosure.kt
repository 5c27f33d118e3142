/*
 * Chooses which thumbnail url to show for post body media. It plugs into ContentView's UrlAdapter
 * and sends the original url to shared thumbnail helpers.
 */
package com.weldedex.minihompy9.ui.detail

import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.weldedex.minihompy9.ui.common.ContentView

/**
 * Avatars get the 400 thumbnail, videos the 640 one, and all other media the middle detail image;
 * avatar wins when both flags are set.
 */
class DetailPostAdapterBodyThumbnailUrlClosure : ContentView.UrlAdapter() {

    override fun adapt(original: String?, isAvatar: Boolean, isVideo: Boolean): String? {
        // Branch order sets priority: with isAvatar=true and isVideo=true, the first branch
        // returns the _400 thumbnail and the video flag is never checked.
        return when {
            isAvatar -> ThumbnailUtil.getMediaThumbnail(original, ThumbnailUtil.MediaThumbnailType._400)
            isVideo -> ThumbnailUtil.getMediaThumbnail(original, ThumbnailUtil.MediaThumbnailType._640)
            else -> TerminalInfo.DataUtil.getDetailThumbImageUrlMiddle(original)
        }
    }

}
