/*
 * Shows the reply-section heading: the label written in the layout, followed by the reply count in
 * a fixed color. The label is read once in init, where a text transform is also installed, so
 * onDataBind only supplies the number.
 */
package com.weldedex.minihompy9.ui.detail.common.vh

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.setSpannable
import kotlinx.android.synthetic.main.detail_reply_head_item.*

class DetailReplyHeadViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {
    interface Data {
        val replyCount: Int
    }

    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_reply_head_item, false))

    init {
        val textView = detail_reply_head_text
        // This is read before setSpannable is installed and before any bind, so it holds the
        // layout's own label, not a count. With the label "Replies" and a count of 3, the text
        // becomes "Replies 3" and the span runs from 7 to 9, covering the space and the digit.
        val label = textView.text
        // The layout's label stays as is; the count appended after it is colored.
        textView.setSpannable {
            SpannableString("$label $it").apply {
                setSpan(
                    ForegroundColorSpan(0xFFFC7507L.toInt()),
                    label.length,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    override fun onDataBind(data: Any?) {
        val detail = data as? Data ?: return
        // Only the count is set here; the label and its coloring come from the transform installed
        // in init.
        detail_reply_head_text.text = detail.replyCount.toString()
    }
}
