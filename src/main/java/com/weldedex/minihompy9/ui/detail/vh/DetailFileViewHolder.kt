/*
 * Shows an attached file's name in a detail row and hands the name view to LinkUtils on each bind.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.LinkUtils
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem

class DetailFileViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_file_item, false))

    override fun onDataBind(data: Any?) {
        if (data is DetailPostItem.File) {
            val name = itemView.findViewById<AppCompatTextView>(R.id.detail_file_item_name)
            name.text = data.name
            // Runs after the text is set, on every bind; the LinkUtils object it creates is not
            // stored.
            LinkUtils(context, name, null, false, true, true)
        }
    }
}
