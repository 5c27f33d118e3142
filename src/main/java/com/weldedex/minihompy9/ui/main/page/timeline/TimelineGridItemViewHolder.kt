/*
 * Fills a timeline grid cell from a TimelineData entry. The content type code decides the
 * thumbnail URL, an optional type badge, and whether the image loads in avatar style. These values
 * then set which views are visible: image or title text, the like and reply counts, and a
 * throttled click that routes to the callback by type. onRecycle clears the thumbnail between
 * binds.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.common.progressHolder
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import kotlinx.android.synthetic.main.timeline_grid_item.*

class TimelineGridItemViewHolder private constructor(itemView: View, private val callback: TimelineAdapter.ContentCallback): TimelineViewHolder(itemView) {

    // Inflates the grid item layout into the parent without attaching it; item clicks are routed
    // to the given callback.
    constructor(parent: ViewGroup, callback: TimelineAdapter.ContentCallback): this(parent.inflate(R.layout.timeline_grid_item, false), callback)

    // Any data that is not TimelineData is ignored, so the views keep whatever the previous bind
    // set.
    override fun onDataBind(data: Any?) {
        (data as? TimelineAdapter.TimelineData)?.let { bindTimelineData(it) }
    }

    // Releases the thumbnail image so a recycled cell does not keep the previous item's picture.
    override fun onRecycle() {
        timeline_grid_item_thumb.clear()
    }

    private fun bindTimelineData(data: TimelineAdapter.TimelineData) {
        val actual = data.actual
        val actualType = data.actual.contentTypeCode

        var iconResource: Int? = null
        var thumbUrl: String? = null
        var isAvatar = false

        // An unrecognised type code leaves thumbUrl and iconResource null and isAvatar false, so
        // the badge and the image both end up hidden.
        when (actualType) {
            "AVAT" -> {
                isAvatar = false
                thumbUrl = ThumbnailUtil.getMediaThumbnail(actual.contentThumbUrl, ThumbnailUtil.MediaThumbnailType._640, 300)
                // Both 0 and null hide the badge further down.
                iconResource = 0
            }
            "LIVE" -> {
                isAvatar = false
                thumbUrl = ThumbnailUtil.getMediaThumbnail(actual.contentThumbUrl, ThumbnailUtil.MediaThumbnailType._400, 300)
                iconResource = R.drawable.live_animation
            }
            "LVOD", "VODE" -> {
                isAvatar = false
                thumbUrl = ThumbnailUtil.getMediaThumbnail(actual.contentThumbUrl, ThumbnailUtil.MediaThumbnailType._400, 300)
                iconResource = R.drawable.icon_th_lived
            }
            "PHOT" -> {
                isAvatar = false
                thumbUrl = ThumbnailUtil.getStoryImgUrl(actual.registor.userNo.toString(), actual.contentNo.toString(), ThumbnailUtil.StoryImgType._200)
                iconResource = 0
            }
            "POST" -> {
                // For a POST with a non-blank summary, only the exact summary AVAT_20 loads in
                // avatar style and gets the lived badge.
                if(actual.summary.isNullOrBlank().not()) {
                    thumbUrl = ThumbnailUtil.getTimelineListThumbnail(actual.contentThumbUrl, 300)
                    isAvatar = actual.summary.equals("AVAT_20")
                    iconResource = if(isAvatar) R.drawable.icon_th_lived else 0
                    // Emoticon thumbnails are also shown like avatars
                    if(!isAvatar) {
                        // A null thumbnail URL counts as not avatar here.
                        isAvatar = actual.contentThumbUrl?.let {
                            it.contains("/acticon/") || it.contains("/jjangpod/")
                        } ?: false
                    }
                } else {
                    isAvatar = false
                    thumbUrl = ThumbnailUtil.getTimelineListThumbnail(actual.contentThumbUrl, 300)
                    // Without a summary, only a URL containing newsque.net gets the icon_que
                    // badge; a null URL gives no badge.
                    iconResource = actual.contentThumbUrl?.let {
                        if(it.contains("newsque.net")) R.drawable.icon_que else 0
                    } ?: 0
                }
            }
        }

        timeline_grid_item_type.let { type ->
            if(iconResource != null && iconResource != 0) {
                type.visibility = View.VISIBLE
                type.setImageResource(iconResource)
                val drawable = type.drawable

                // An AnimationDrawable must be started to play; a static icon fails the type check
                // and is left alone.
                if(drawable != null && drawable is AnimationDrawable){
                    drawable.start()
                }
            } else {
                type.visibility = View.GONE
            }
        }

        // Description is used unless it is null or blank, otherwise title, with null becoming
        // empty; e.g. description " " and title "Hi" gives "Hi".
        val displayText = if(actual.description.isNullOrBlank()) actual.title ?: "" else actual.description ?: ""
        val useAsImageDivider = thumbUrl != null && thumbUrl.isNotBlank()
        // Because this requires no image, the title and the thumbnail are never visible together;
        // AVAT items never show the title.
        val useAsTextDivider = !useAsImageDivider && displayText.isNotBlank() && !"AVAT".equals(actualType)

        timeline_grid_item_thumb.let { image ->
            if(useAsImageDivider) {
                image.visibility = View.VISIBLE

                if(isAvatar) {
                    // The non-null assertion holds because useAsImageDivider already required
                    // thumbUrl to be non-null and non-blank.
                    image.loadTimelineGridAvatImage(thumbUrl!!)
                } else {
                    image.loadTimelineGridImage(thumbUrl!!)
                }
            } else {
                image.visibility = View.GONE
            }
        }

        timeline_grid_item_title.apply {
            if(useAsTextDivider) {
                visibility = View.VISIBLE
                text = displayText
            } else {
                visibility = View.GONE
            }
        }

        timeline_grid_item_like_image.apply {
            // Selected only when likeYn is exactly "Y"; any other value, null included, deselects
            // the icon.
            isSelected = actual.likeYn == "Y"
        }

        timeline_grid_item_like_label.apply {
            text = actual.likeCount.toString()
        }

        timeline_grid_item_reply_image.apply {
            // LIVE items hide both the reply icon and its label.
            visibility = if(actualType != "LIVE") View.VISIBLE else View.GONE
        }

        timeline_grid_item_reply_label.apply {
            visibility = if(actualType != "LIVE") View.VISIBLE else View.GONE

            // For LIVE the label text is not updated, but the label is hidden above.
            if(actualType != "LIVE") {
                actual.postCount.let {
                    text = it.toString()
                }
            }
        }

        // Throttled clicks open post detail by user and content ID for POST, live detail by
        // content number for LIVE, and the generic detail with the type code for all other types.
        RxView.clicks(itemView).map(VoidToUnit).bindThrottling().subscribe {
            when(actualType) {
                "POST" -> { callback.gotoDetailPost(actual.userTid, actual.contentID) }
                "LIVE" -> { callback.gotoLiveDetail(actual.contentNo) }
                else -> { callback.gotoDetailAire(actual.contentNo, actualType) }
            }
        }
    }

    // Non-avatar thumbnails fill the cell center-cropped with a fade-in, a progressHolder(40f)
    // placeholder and thumb_basic on error.
    private fun ImageView.loadTimelineGridImage(url: Any) {
        loadImage(url) {
            scaleType = ImageView.ScaleType.CENTER_CROP
            animateFade(true)
            error(R.drawable.thumb_basic)
            placeholder(progressHolder(40f))
        }
    }

    // Avatar-style images are fitted whole inside the cell with a fade-in, with no placeholder and
    // no error image.
    private fun ImageView.loadTimelineGridAvatImage(url: Any) {
        loadImage(url) {
            scaleType = ImageView.ScaleType.FIT_CENTER
            animateFade(true)
        }
    }
}
