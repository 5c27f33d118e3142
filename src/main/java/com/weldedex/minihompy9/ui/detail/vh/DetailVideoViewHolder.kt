/*
 * Shows one content item through a ContentView. The URL adapter from the callback is attached
 * once, when the holder is built. Each bind pushes the new content into that same view and passes
 * whatever updateContent returns on to bind.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.vm.ContentData

/**
 * desc   : 페이지의 상세 내용의 특정 타입의 아이템을 표현한다.
 */
class DetailVideoViewHolder private constructor(itemView: View, callback: Callback) : BaseRecyclerViewHolder(itemView) {

  interface Data {
    val content: ContentData
  }

  interface Callback {
    val urlAdapter: ContentView.UrlAdapter
  }

  // region 생성자

  constructor(parent: ViewGroup, callback: Callback) : this(parent.inflate(R.layout.detail_video_item, false), callback)

  init {
    // This is set in init and not on each bind, so the callback's adapter must already exist when
    // the holder is constructed.
    itemView.findViewById<ContentView>(R.id.detail_video_item_content).urlAdapter = callback.urlAdapter
  }
  // endregion

  // region 오버라이딩

  override fun onDataBind(data: Any?) {
    // If the data does not match, the view keeps showing whatever it held from an earlier bind.
    if (data !is Data)
      return

    bind(itemView.findViewById<ContentView>(R.id.detail_video_item_content).updateContent(data.content))
  }
  // endregion

}
