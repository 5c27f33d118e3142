/*
 * Filler calendar cell with viewType 1, sorting between day and month cells of equal date.
 */
package com.weldedex.minihompy9.remote.common.vo

data class GalleryCalendarItemEmpty(override val date:Long) : BaseGalleryCalendarItem(1, date)
