/*
 * Handles the click that confirms removal. It logs the reply id, asks the holder's callback to
 * remove the reply, and then dismisses the builder's dialog.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.view.View
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem
import timber.log.Timber

internal class ReplyRemoveClickListener(private val builder: CustomDialogBuilder, private val holder: DetailPostReplyViewHolder, private val reply: DetailPostItem.Reply) : View.OnClickListener {
  override fun onClick(view: View) {
    Timber.v("promptRemoving(): replyId=" + reply.replyId)

    // Removal is requested before the dismissal, so the callback runs while the dialog is still
    // showing.
    holder.callback.onReplyRemove(reply)

    builder.getDialog().dismiss()
  }
}
