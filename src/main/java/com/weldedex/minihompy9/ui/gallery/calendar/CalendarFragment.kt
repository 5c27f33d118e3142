/*
 * Shows the gallery calendar grid together with the media of one picked day. Both adapters are
 * built lazily with the Callback taken from the host in onAttach, so they must first be used after
 * attach, as onViewCreated does. The host calls onCalendarDayItemClick, hideMediaList and
 * onMediaChanged. These share selectedDay and call requireView, so they need the view to exist.
 */
package com.weldedex.minihompy9.ui.gallery.calendar

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.remote.common.vo.GalleryCalendarItemDay
import com.weldedex.minihompy9.ui.gallery.Callback
import com.weldedex.minihompy9.ui.gallery.GallerySubMediaAdapter

class CalendarFragment : BaseFragment() {

  companion object {

    fun newInstance(): CalendarFragment {

      return CalendarFragment().apply {
        arguments = Bundle()
      }
    }
  }

  private var callback: Callback? = null
  /**
   * Day whose media is on screen; null means no day is selected, and onMediaChanged uses it to
   * decide whether to refresh the media list.
   */
  private var selectedDay: GalleryCalendarItemDay? = null

  private val galleryCalendarAdapter
      by lazy {
        CalendarRecyclerAdapter(callback)
      }

  private val galleryMediaAdapter
      by lazy {
        GallerySubMediaAdapter(callback)
      }

  override fun onAttach(context: Context) {

    super.onAttach(context)

    (context as? Callback)?.let { callback = it }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.gallery_calendar_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    super.onViewCreated(view, savedInstanceState)

    // recycler view : calendar
    view.findViewById<RecyclerView>(R.id.recyclerViewCalendar).adapter = galleryCalendarAdapter

    // recycler view : media
    view.findViewById<RecyclerView>(R.id.recyclerViewMedia).adapter = galleryMediaAdapter
  }

  override fun onDestroyView() {

    selectedDay = null

    // Clearing the adapters detaches them, which makes the calendar adapter drop its items and
    // callback.
    requireView().findViewById<RecyclerView>(R.id.recyclerViewCalendar).adapter = null
    requireView().findViewById<RecyclerView>(R.id.recyclerViewMedia).adapter = null

    callback = null

    super.onDestroyView()
  }

  fun onCalendarDayItemClick(calendarDayItem: GalleryCalendarItemDay) {

    calendarDayItem.mediaList?.let {
      // A day with a null or empty media list is ignored, and any list already shown stays as it
      // is.
      if (it.size > 0) {
        selectedDay = calendarDayItem
        // switch : visible media view
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMedia).visibility = View.VISIBLE
        // replace : display items
        galleryMediaAdapter.replaceAdapterDataList(it)
      }
    }
  }

  fun isShowingMediaList(): Boolean {
    return requireView().findViewById<RecyclerView>(R.id.recyclerViewMedia).visibility == View.VISIBLE
  }

  fun hideMediaList() {
    selectedDay = null
    galleryMediaAdapter.replaceAdapterDataList(null)
    // INVISIBLE, unlike GONE, keeps the list's space in the layout; isShowingMediaList then
    // reports false.
    requireView().findViewById<RecyclerView>(R.id.recyclerViewMedia).visibility = View.INVISIBLE
  }

  fun onMediaChanged(calendarDayItem: GalleryCalendarItemDay? = null) {

    // update : calendar
    galleryCalendarAdapter.notifyDataSetChanged()

    // update : media item detail
    selectedDay?.let {
      // Days are matched by date, so a new object for the selected day replaces it; with the
      // default null only the calendar is redrawn.
      if (calendarDayItem != null && calendarDayItem.date == it.date) {
        selectedDay = calendarDayItem
        galleryMediaAdapter.replaceAdapterDataList(calendarDayItem.mediaList)
      }
    }
  }
}
