/*
 * Binds a DetailPostItem.AireLink into a list row. It loads a thumbnail, shows or hides the title,
 * play icon and lock icon from the item's fields, and opens DetailAireActivity when the row is
 * clicked, with clicks passed through bindThrottling.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.content.Intent
import android.view.View
import android.view.ViewGroup

import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.detail.DetailAireActivity
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem
import com.jakewharton.rxbinding2.view.clicks

import kotlinx.android.synthetic.main.detail_aire_link_item.*

open class DetailAireLinkViewHolder protected constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

    // Builds the row from detail_aire_link_item; the protected constructor lets subclasses pass an
    // already built view.
    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_aire_link_item, false))

    override fun onDataBind(item: Any?) {
        // Other item types return early, so a reused row keeps whatever it last showed.
        if (item !is DetailPostItem.AireLink) return

        detail_aire_link_item_thumb.loadImage(ThumbnailUtil.getMediaThumbnail(item.thumbnail, ThumbnailUtil.MediaThumbnailType._400)) {
            placeholder(R.drawable.common_no_image)
            error(R.drawable.common_no_image)
        }

        val titleTextView = detail_aire_link_item_title
        val title = item.titleText
        // Null and empty titles both hide the view, so a title of "" gives GONE.
        val hasTitle = !title.isNullOrEmpty()
        titleTextView.visibility = if (hasTitle) View.VISIBLE else View.GONE
        if (hasTitle) {
            titleTextView.text = item.titleText
        }

        // Only "VODE" and "LVOD" get an icon; any other contentType hides it.
        val icon = when (item.contentType) {
            "VODE" -> R.drawable.icon_video_play_n
            "LVOD" -> R.drawable.icon_live_play_n
            else -> null
        }
        detail_aire_link_item_icon.run {
            visibility = if (icon != null) View.VISIBLE else View.GONE
            if (icon != null) setImageResource(icon)
        }

        // The lock icon is shown when auth is "0"
        detail_aire_link_item_lock.run {
            val isAuth = item.auth == "0"
            visibility = if (isAuth) View.VISIBLE else View.GONE
        }

        // A click opens the detail screen by contentNo and contentType with
        // FLAG_ACTIVITY_SINGLE_TOP.
        bindThrottling(itemView.clicks())
                .subscribe {
                    DetailAireActivity.start(context, item.contentNo, item.contentType, Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
    }
}
