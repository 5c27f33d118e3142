/*
 * Shows a reply count in a list row. The label gets a spannable factory once when the holder is
 * built, and each bind only sets the count as plain text. Any caption and colouring come from that
 * factory.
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
class DetailReplyHeadViewHolder private constructor(itemView: View) : BaseRecyclerViewHolder(itemView) {

  interface Data {

    val replyCount: Int
  }

  constructor(parent: ViewGroup) : this(parent.inflate(R.layout.detail_reply_head_item, false))

  init {
    val replyCountLabel = itemView.findViewById<AppCompatTextView>(R.id.detail_reply_head_item_text)
    val replyCountCaption = replyCountLabel.context.getString(R.string.detail_reply_cnt_lable)
    replyCountLabel.setSpannableFactory(ReplyCountSpannableFactory(replyCountCaption))
  }

  override fun onDataBind(data: Any?) {
    if (data !is Data)
      return

    val replyCountLabel = itemView.findViewById<AppCompatTextView>(R.id.detail_reply_head_item_text)
    // The factory set in init only applies when the TextView wraps text as a Spannable, depending
    // on its buffer type or movement method. When it does, a count of 3 shows as the caption, a
    // space, and then a coloured "3".
    replyCountLabel.text = data.replyCount.toString()
  }

}
