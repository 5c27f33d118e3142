/*
 * Binds a filler row that shows a message from a string resource and a button; each button click
 * asks the Callback to merge pages.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page.common

import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

class RelationFillItem(
    parent: ViewGroup,
    callback: Callback
) : BaseRecyclerViewHolder(parent.inflate(
    R.layout.relation_fill_item,
    false
)) {

    private val callback: Callback = callback

    override fun onDataBind(any: Any?) {
        // Non-Fill items are ignored, leaving earlier text in place.
        if (any !is RelationAdapter.Item.Fill) {
            return
        }

        val relationFillMessage = itemView.findViewById<AppCompatTextView>(R.id.relation_fill_message)
        // message holds a string resource id, resolved here against the holder's context.
        relationFillMessage.text = context.getString(any.message)

        val relationFillBtn = itemView.findViewById<AppCompatButton>(R.id.relation_fill_btn)
        RxView.clicks(relationFillBtn).map(VoidToUnit)
        .bindThrottling().subscribe {
            callback.onMergePage()
        }
    }

    /**
     * Invoked on each click of the fill row's button.
     */
    interface Callback {
        fun onMergePage()
    }
}
