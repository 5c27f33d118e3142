/*
 * Binds avatar content to a ContentView. The Callback's urlAdapter is attached once, when the
 * holder is created. Each bind pushes the Data's content into the view and hands the result of
 * updateContent to bind.
 */
package com.weldedex.minihompy9.ui.detail.common.vh

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.ContentView
import kotlinx.android.synthetic.main.detail_avatar_item.*

class DetailAvatarViewHolder private constructor(itemView: View, callback: Callback) : BaseRecyclerViewHolder(itemView) {
    interface Callback {
        val urlAdapter: ContentView.UrlAdapter
    }

    interface Data {
        val content: ContentView.Data
    }

    constructor(parent: ViewGroup, callback: Callback) : this(parent.inflate(R.layout.detail_avatar_item, false), callback)

    init {
        detail_avatar_content.urlAdapter = callback.urlAdapter
    }

    override fun onDataBind(data: Any?) {
        // Anything not implementing Data is skipped, so the view keeps whatever it showed last.
        val detail = data as? Data ?: return
        bind(detail_avatar_content.updateContent(detail.content))
    }
}
