/*
 * Shows a title row that collapses completely when the title is empty or only whitespace.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate

/**
 * desc   : 페이지의 상세 내용의 특정 타입의 아이템을 표현한다.
 */
class DetailTitleViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

  interface Data {

    val text: String
  }

  constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_title_item, false))

  override fun onDataBind(data: Any?) {
    if (data !is Data)
      return

    itemView.findViewById<AppCompatTextView>(R.id.detail_title_item_body).apply {
      // A blank title such as "  " sets GONE and leaves the old text in the view. Holders are
      // recycled, so every non-blank bind sets VISIBLE again.
      val blank = data.text.isBlank()
      visibility = if (blank) View.GONE else View.VISIBLE
      if (!blank)
        text = data.text
    }
  }

}
