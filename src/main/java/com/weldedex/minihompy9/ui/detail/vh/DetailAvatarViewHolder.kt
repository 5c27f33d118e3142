/*
 * Binds an avatar row by showing a content item in a ContentView. The holder depends only on its
 * own two interfaces: any item implementing Data can be bound, and a Callback supplies the URL
 * adapter, which is set once in init.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.vm.ContentData

class DetailAvatarViewHolder private constructor(itemView: View, callback: Callback) : BaseRecyclerViewHolder(itemView) {

    interface Data {
        val content: ContentData
    }

    interface Callback {
        val urlAdapter: ContentView.UrlAdapter
    }

    init {
        itemView.findViewById<ContentView>(R.id.detail_avatar_item_content).urlAdapter = callback.urlAdapter
    }

    constructor(parent: ViewGroup, callback: Callback) : this(parent.inflate(R.layout.detail_avatar_item, false), callback)

    override fun onDataBind(data: Any?) {
        // Data that does not implement Data is skipped, so the view keeps its previous content.
        if (data is Data) {
            bind(itemView.findViewById<ContentView>(R.id.detail_avatar_item_content).updateContent(data.content))
        }
    }
}
