/*
 * Binds body text into a row. It then hands the same TextView to LinkUtils with fixed flags, so
 * link handling acts on text that is already in place.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.LinkUtils
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate

/**
 * desc   : 페이지의 상세 내용의 특정 타입의 아이템을 표현한다.
 */
class DetailTextViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

  interface Data {

    val text: String
  }

  constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_text_item, false))

  override fun onDataBind(data: Any?) {
    if (data !is Data)
      return

    itemView.findViewById<AppCompatTextView>(R.id.detail_text_item_body).text = data.text
    // This must run after the text assignment so that it works on the new body. A LinkUtils is
    // created on every bind, and the result is not kept.
    LinkUtils(context, itemView.findViewById<AppCompatTextView>(R.id.detail_text_item_body), null, false, true, true)
  }

}
