/*
 * Binds a video row of the detail list to a ContentView. The constructor wires the view once to
 * the adapter's body URL adapter and to an expandable video client that sends requests back
 * through resultRequests with code 1006. onDataBind then only pushes the item's content through
 * updateContent and bind.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.detail.DetailAireAdapter
import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem

class DetailAireVideoViewHolder private constructor(itemView: View, callback: DetailAireAdapter.ContentCallback) : BaseRecyclerViewHolder(itemView) {
    init {
        with(itemView.findViewById<ContentView>(R.id.detail_video_item_content)) {
            urlAdapter = callback.bodyUrlAdapter
            videoClient = ContentView.VideoClient.Expandable {
                callback.resultRequests(it, 1006)
            }
        }
    }


    constructor(parent: ViewGroup, callback: DetailAireAdapter.ContentCallback) : this(parent.inflate(R.layout.detail_video_item, false), callback)

    override fun onDataBind(data: Any?) {
        // Rows whose data is not an AireVideo are left untouched.
        if (data is DetailAireItem.AireVideo) {
            bind(itemView.findViewById<ContentView>(R.id.detail_video_item_content).updateContent(data.content))
        }
    }

}
