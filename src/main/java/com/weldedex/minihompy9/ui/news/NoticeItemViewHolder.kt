/*
 * Shows one notice row: it fills the title, body and formatted date from an Item.Data and opens
 * DetailPostActivity for that post when the row is clicked.
 */
package com.weldedex.minihompy9.ui.news

import android.view.View
import android.view.ViewGroup

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.app.C
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.detail.DetailPostActivity
import com.jakewharton.rxbinding2.view.clicks

import kotlinx.android.synthetic.main.notice_item.*

import java.util.Date

class NoticeItemViewHolder private constructor(itemView: View)
    : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.notice_item, false))

    /**
     * Data of any other type leaves the views unchanged and adds no click handler.
     */
    override fun onDataBind(data: Any?) {
        if (data !is NoticeAdapter.Item.Data)
            return

        notice_item_title.text = data.title
        notice_item_body.text = data.content
        notice_item_date.text = data.date.formatDate()

        // Each bind subscribes again through bindThrottling, and the handler uses the homeId and
        // postId of the item bound at that time.
        bindThrottling(itemView.clicks())
                .subscribe {
                    DetailPostActivity.start(context, data.homeId, data.postId)
                }
    }

    /**
     * The date is read as epoch milliseconds, because Date(Long) takes milliseconds.
     */
    private fun Long.formatDate() = C.UX.DATE_FORMAT_FULL.format(Date(this))
}
