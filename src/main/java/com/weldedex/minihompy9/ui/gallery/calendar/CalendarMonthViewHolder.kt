/*
 * Binds a full-width month header with its month text and media count, above a row of weekday
 * names that is filled in once when the holder is made.
 */
package com.weldedex.minihompy9.ui.gallery.calendar

import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.remote.common.vo.GalleryCalendarItemMonth
import java.text.SimpleDateFormat
import java.util.Calendar

class CalendarMonthViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

  constructor(parent: ViewGroup) : this(parent.inflate(R.layout.gallery_calendar_month_item, false))

  init {

    val weekDayNames = weekDayNames()

    // Assumes layoutWeek has at least seven children and that each is a TextView; otherwise the
    // cast fails.
    for (index in 0 until weekDayNames.size) {
      (containerView.findViewById<ConstraintLayout>(R.id.layoutWeek)
          .getChildAt(index) as TextView)
          .text = weekDayNames[index]
    }
  }

  override fun onDataBind(data: Any?) {

    // Any other data leaves the views as they were.
    if (data is GalleryCalendarItemMonth) {

      // date
      containerView.findViewById<TextView>(R.id.tvDate).text = data.displayMonthText

      // media count
      containerView.findViewById<TextView>(R.id.tvMediaCount).text = context.getString(R.string.writecalendar_pic_cnt_lable, data.totalMediaCount)
    }
  }

  private fun weekDayNames(): Array<String> {

    val dayOfWeekFormat = SimpleDateFormat("EEE")
    val date = Calendar.getInstance()
    var weekName = Array<String>(7) { i ->
      ""
    }

    // DAY_OF_WEEK 1 to 7 runs Sunday to Saturday, so the header starts on Sunday; names follow the
    // default locale and are upper-cased, for example SUN and MON.
    for (i in 1 ..7) {
      date.set(Calendar.DAY_OF_WEEK, i)
      weekName[i-1] = dayOfWeekFormat.format(date.time).toUpperCase()
    }

    return weekName
  }
}
