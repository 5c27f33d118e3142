/*
 * Fills a link card from an AireLink post item, showing or hiding each part (thumbnail, title,
 * description, site name, lock icon and play badge) depending on whether the item supplies a value
 * for it. Every part sets its visibility on both branches, so nothing stays visible from an item
 * this holder showed before. A click on the whole row opens AireDetailActivity for the item's
 * content number and type. onRecycle clears the thumbnail view.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadNoRound
import com.weldedex.minihompy9.ui.detail.aire.AireDetailActivity
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.synthetic.main.detail_aire_link_item.*

class DetailAireLinkViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

    // Public entry point: inflates detail_aire_link_item from the parent and hands the view to the
    // private constructor.
    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_aire_link_item, false))

    override fun onDataBind(data: Any?) {
        // Any other item type returns at once and leaves the views as the last bind set them.
        if (data !is PostDetailItem.AireLink) return
        val link = data

        // The URL comes from ThumbnailUtil at the _400 size, not from link.thumb directly; a null
        // or blank result hides the image view entirely.
        ThumbnailUtil.getMediaThumbnail(link.thumb, ThumbnailUtil.MediaThumbnailType._400).let {
            with(detail_aire_link_thumb) {
                // This uses isNullOrBlank, but the text fields below use isNullOrEmpty, so a title
                // of "  " still shows while a whitespace-only thumbnail URL hides.
                if (it.isNullOrBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    loadNoRound(it, R.drawable.common_no_image)
                }
            }
        }

        link.title.let {
            with(detail_aire_link_title) {
                if (it.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = it
                }
            }
        }

        link.description.let {
            with(detail_aire_link_desc) {
                if (it.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = it
                }
            }
        }

        link.siteName.let {
            with(detail_aire_link_source) {
                if (it.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = it
                }
            }
        }

        with(detail_aire_link_lock) {
            // The lock shows only when auth is exactly "0"; every other value, null included,
            // hides it.
            if (link.auth == "0") {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // Maps the type to a play badge: "VODE" gives the video icon and "LVOD" the live icon. Any
        // other type gives null, which hides the badge; "LVOD", for example, makes it visible with
        // icon_live_play_n.
        link.type.let {
            when (it) {
                "VODE" -> R.drawable.icon_video_play_n
                "LVOD" -> R.drawable.icon_live_play_n
                else -> null
            }
        }.let {
            with(detail_aire_link_play) {
                if (it == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setImageResource(it)
                }
            }
        }

        // A subscription is made on each bind and captures this bind's link.
        // FLAG_ACTIVITY_SINGLE_TOP means no new instance is stacked if AireDetailActivity is
        // already on top.
        itemView.clicks().bindThrottling().subscribe {
            AireDetailActivity.start(context, link.contentNo, link.type, Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    override fun onRecycle() {
        detail_aire_link_thumb.clear()
    }
}
