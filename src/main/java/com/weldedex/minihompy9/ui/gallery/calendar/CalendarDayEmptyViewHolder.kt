/*
 * Provides a view holder whose view is a blank Space made from the parent's context, with no
 * inflated layout or click listener.
 */
package com.weldedex.minihompy9.ui.gallery.calendar

import android.view.View
import android.view.ViewGroup
import android.widget.Space

import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder

class CalendarDayEmptyViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    constructor(parent: ViewGroup) : this(Space(parent.context))
}
