/*
 * Binds a section header whose text is the localized section name followed by the count, with the
 * count coloured by HeadSpannableFactory.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page.common

import android.support.v7.widget.AppCompatTextView
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate

class RelationHeadItem(
    parent: ViewGroup
) : BaseRecyclerViewHolder(parent.inflate(
    R.layout.relation_head_item,
    false
)) {

    override fun onDataBind(any: Any?) {
        if (any !is RelationAdapter.Item.Head) {
            return
        }

        val relationHeadText = itemView.findViewById<AppCompatTextView>(R.id.relation_head_text)
        val name = relationHeadText.context.getString(any.name)
        // The factory is set before the text, because TextView applies it when text is assigned.
        relationHeadText.setSpannableFactory(HeadSpannableFactory(name))
        relationHeadText.text = any.count.toString()
    }
}
