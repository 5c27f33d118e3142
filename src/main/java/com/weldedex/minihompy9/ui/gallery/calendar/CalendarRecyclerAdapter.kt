/*
 * Feeds a seven-column calendar grid from the list the Callback returns at construction, mixing
 * month headers, empty filler cells and day cells by each item's viewType. It installs its own
 * GridLayoutManager and spacing when attached. When detached it forgets the list and callback,
 * after which itemCount is 0. Clicks on day cells are passed to the callback.
 */
package com.weldedex.minihompy9.ui.gallery.calendar

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.remote.common.vo.BaseGalleryCalendarItem
import com.weldedex.minihompy9.remote.common.vo.GalleryCalendarItemDay
import com.weldedex.minihompy9.ui.common.GridDecoration
import com.weldedex.minihompy9.ui.gallery.Callback
import com.weldedex.minihompy9.ui.gallery.ViewHolderClickListener

class CalendarRecyclerAdapter internal constructor(callback: Callback?) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

  companion object {
    const val VIEW_TYPE_MONTH = 0
    const val VIEW_TYPE_EMPTY = 1
    const val VIEW_TYPE_DAY = 2
  }

  private var callback: Callback? = null
  private var items: ArrayList<BaseGalleryCalendarItem>? = null
  private val spanCount = 7

  init {

    // With a null callback, items stay null, so itemCount is 0 and nothing is drawn.
    callback?.let {
      items = it.getCalendarList()
      this.callback = it
    }

    // Stable ids come from each item's date in getItemId, so dates must be unique across all
    // items.
    setHasStableIds(true)
  }

  override fun onAttachedToRecyclerView(view: RecyclerView) {

    super.onAttachedToRecyclerView(view)

    // span : layout
    view.layoutManager = GridLayoutManager(view.context, spanCount).apply {
      spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          // A month header fills all 7 columns and every other cell takes 1, so seven cells after
          // a header make one week row.
          return if (getItem(position)?.viewType == VIEW_TYPE_MONTH) spanCount else 1
        }
      }
    }

    // span : decoration
    view.addItemDecoration(
        GridDecoration.Builder(view.context)
            .spanCount(spanCount)
            .innerSpaceDp(8f)
            .outerHorizontalDp(8f)
            .outerTopDp(8f)
            .build()
    )
  }

  override fun onDetachedFromRecyclerView(view: RecyclerView) {

    super.onDetachedFromRecyclerView(view)

    items = null
    callback = null
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {

    return when (viewType) {
      VIEW_TYPE_MONTH -> CalendarMonthViewHolder(parent)
      VIEW_TYPE_EMPTY -> CalendarDayEmptyViewHolder(parent)
      else -> {
        CalendarDayViewHolder(
            parent,
            object : ViewHolderClickListener<GalleryCalendarItemDay> {
              override fun onItemClick(item: GalleryCalendarItemDay?) {

                // Null items are dropped, and clicks after detach, when callback is null, do
                // nothing.
                item?.let {
                  callback?.let {
                    it.onCalenderItemClick(item)
                  }
                }
              }
            }
        )
      }
    }
  }

  override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {

    holder.bindData(getItem(position))
  }

  override fun getItemCount(): Int {

    return items?.let { it.size } ?: run { 0 }
  }

  override fun getItemViewType(position: Int): Int {

    return getItem(position)?.let { it.viewType } ?: run { -1 }
  }

  override fun getItemId(position: Int): Long {

    return getItem(position)?.let { it.date } ?: run { -1 }
  }

  fun getItem(position: Int): BaseGalleryCalendarItem? {

    // When items is null itemCount is 0, so the !! branch is only reached with a list.
    return if (itemCount > position) {
      items!![position]
    } else {
      null
    }
  }
}
