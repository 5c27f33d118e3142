/*
 * Shows a block of free text: each bind sets the Data's text, which may be null, then runs
 * LinkUtils over the text view.
 */
package com.weldedex.minihompy9.ui.detail.common.vh

import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.LinkUtils
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import kotlinx.android.synthetic.main.detail_text_item.*

class DetailTextViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {
    interface Data {
        val text: String?
    }

    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_text_item, false))

    override fun onDataBind(data: Any?) {
        val detail = data as? Data ?: return
        detail_text_body.text = detail.text
        // This runs after the text is assigned and again on every bind, with the holder's context
        // and the body view.
        LinkUtils(context, detail_text_body, null, false, true, true)
    }
}
