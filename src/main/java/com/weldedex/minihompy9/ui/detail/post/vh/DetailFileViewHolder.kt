/*
 * Puts a File post item's file name into a text view, then builds a LinkUtils over that view with
 * the context, null and three flags. The instance is not kept.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.LinkUtils
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem
import kotlinx.android.synthetic.main.detail_file_item.*

class DetailFileViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_file_item, false))

    override fun onDataBind(data: Any?) {
        if (data !is PostDetailItem.File) return

        detail_file_name.text = data.file
        // Built after the text is set, so LinkUtils works on the current file name.
        LinkUtils(context, detail_file_name, null, false, true, true)
    }
}
