/*
 * Binds a video item to a detail content row. The init block gives the content view the callback's
 * body URL adapter, plus an expandable video client that forwards results to the callback with a
 * request code. onDataBind passes the item's content to updateContent and binds the returned
 * stream to the holder.
 */
package com.weldedex.minihompy9.ui.detail.aire.vh

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.detail.aire.AireDetailAdapter
import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem
import kotlinx.android.synthetic.main.detail_content_item.*

class DetailAireVideoViewHolder private constructor(itemView: View, callback: AireDetailAdapter.ContentCallback)
  : BaseRecyclerViewHolder(itemView) {

  init {
    detail_content_body.urlAdapter = callback.bodyUrlAdapter
    // 1006: request code for results coming back from the expanded video
    detail_content_body.videoClient = ContentView.VideoClient.Expandable {
      callback.resultRequests(it, 1006)
    }
  }

  constructor(parent: ViewGroup, callback: AireDetailAdapter.ContentCallback)
      : this(parent.inflate(R.layout.detail_content_item, false), callback)

  override fun onDataBind(data: Any?) {
    // Any other item type leaves the content shown earlier in place.
    if (data is AireDetailItem.AireVideo) {
      bind(detail_content_body.updateContent(data.content))
    }
  }
}
