/*
 * Shows a title line and collapses it when there is no title, so a missing title takes no space in
 * the list.
 */
package com.weldedex.minihompy9.ui.detail.common.vh

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import kotlinx.android.synthetic.main.detail_title_item.*

class DetailTitleViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {
    interface Data {
        val text: String?
    }

    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_title_item, false))

    override fun onDataBind(data: Any?) {
        val detail = data as? Data ?: return
        val textView = detail_title_body
        val titleText = detail.text
        // Null, empty and whitespace-only titles such as "  " all hide the view with GONE. Any
        // other text makes it visible again, which matters because a reused holder may have been
        // hidden by an earlier bind.
        if (titleText != null && titleText.isNotBlank()) {
            textView.visibility = View.VISIBLE
            textView.text = detail.text
        } else {
            textView.visibility = View.GONE
        }
    }
}
