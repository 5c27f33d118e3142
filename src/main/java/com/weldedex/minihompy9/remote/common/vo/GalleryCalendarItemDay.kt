/*
 * Day cell of the gallery calendar with viewType 2. Its thumbnail, media count, orientation and
 * media list are mutable and default to empty values.
 */
package com.weldedex.minihompy9.remote.common.vo

import android.net.Uri

data class GalleryCalendarItemDay(val displayDayText : String, override val date:Long) : BaseGalleryCalendarItem(2, date) {
        var thumbnailUri : Uri? = null
        var mediaCount : Int = 0
        var exifOrientation : Int = -1
        var useRotation : Boolean = false
        var mediaList : ArrayList<GalleryMediaItem>? = null
    }
