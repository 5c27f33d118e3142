/*
 * Shows one calendar day cell with a thumbnail, a media count and the day-of-month text, and
 * reports clicks on it. onDataBind keeps the day in bindingData, and the click listener set up in
 * init reads that field at click time. A day without a thumbnailUri has its image cleared, so the
 * cell does not keep a picture loaded earlier.
 */
package com.weldedex.minihompy9.ui.gallery.calendar

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.remote.common.vo.GalleryCalendarItemDay
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.gallery.ViewHolderClickListener
import kotlinx.android.synthetic.main.gallery_calendar_day_item.*

@SuppressLint("CheckResult")
class CalendarDayViewHolder(itemView: View, clickListener: ViewHolderClickListener<GalleryCalendarItemDay>) : BaseRecyclerViewHolder(itemView) {
    private var bindingData: GalleryCalendarItemDay? = null

    constructor(parent: ViewGroup, clickListener: ViewHolderClickListener<GalleryCalendarItemDay>) : this(parent.inflate(R.layout.gallery_calendar_day_item, false), clickListener)

    init {
        itemView.setOnClickListener {
            // Clicks before any day is bound are ignored.
            if (bindingData == null) return@setOnClickListener
            clickListener.onItemClick(bindingData!!)
        }
    }

    override fun onDataBind(data: Any?) {
        if (data !is GalleryCalendarItemDay) return
        bindingData = data
        // A count of zero or less shows no number; for example, 5 shows "5".
        val mediaCountText = if (data.mediaCount > 0) data.mediaCount.toString() else ""

        if (data.thumbnailUri != null) {
            val options = ImageLoadOptions.Builder()
                    .animateFade(true)
                    .apply {
                        if (data.useRotation)
                            rotationAngle(data.exifOrientation.toFloat())
                    }
                    .build()

            ivMediaThumbnail.loadImage(data.thumbnailUri, options)
        } else {
            // Both steps ensure a recycled cell shows no image left over from an earlier day.
            ivMediaThumbnail.clear()
            ivMediaThumbnail.setImageDrawable(null)
        }

        tvMediaCount.text = mediaCountText
        tvDayOfMonth.text = data.displayDayText
    }
}
