/*
 * Month header cell with viewType 0, sorting last among cells of equal date. Its totalMediaCount
 * defaults to 0.
 */
package com.weldedex.minihompy9.remote.common.vo

data class GalleryCalendarItemMonth(val displayMonthText : String, override val date:Long) : BaseGalleryCalendarItem(0, date) {
    var totalMediaCount : Int = 0
}
