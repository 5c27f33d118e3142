/*
 * Comparator that orders calendar cells by date descending, newest first, and ignores the receiver
 * itself.
 */
package com.weldedex.minihompy9.remote.common.vo

import java.util.Comparator

open class BaseGalleryCalendarItem(val viewType : Int, open val date : Long) : Comparator<BaseGalleryCalendarItem> {

    override fun compare(o1: BaseGalleryCalendarItem, o2: BaseGalleryCalendarItem): Int {
        return if (o1.date>o2.date) -1
        else if (o1.date<o2.date) 1
        else {
            // On equal dates the higher viewType sorts first, so day (2) comes before empty (1),
            // which comes before month (0).
            if (o1.viewType>o2.viewType) -1
            else if (o1.viewType<o2.viewType) 1
            else 0
        }
    }

}
