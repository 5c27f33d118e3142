/*
 * Month entry whose dayMap groups DayItem media lists under Int keys. Months compare newest date
 * first, and totalMediaCount sums the media over all days.
 */
package com.weldedex.minihompy9.remote.common.vo

data class GalleryCalendarItem(val date : Long
                               , val displayDate : String
                               , val offsetPosition : Int
                               , val lastDayOfMonth : Int
                               , val year : Int
                               , val month : Int): Comparable<GalleryCalendarItem> {

    data class DayItem(val date: Long, val displayDate: String, val thumbnailPath : String) {

        val mediaList = ArrayList<GalleryMediaItem>()

    }

    val dayMap = HashMap<Int, DayItem>()

    /**
     * Evaluated once on first read, so days or media added to dayMap afterwards are not counted.
     */
    val totalMediaCount : Int by lazy {
        calcTotalMediaCount()
    }

    override fun compareTo(other: GalleryCalendarItem): Int {
        return if (date > other.date) -1
            else if (date < other.date) 1
            else 0
    }

    /**
     * An empty dayMap gives 0, and days holding 3 and 2 media give 5.
     */
    private fun calcTotalMediaCount() : Int {
        var count = 0
        dayMap.values.forEach {
            count += it.mediaList.size
        }
        return count
    }
}
