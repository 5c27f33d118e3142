/*
 * Confirm-button handler that asks the reply view holder to remove the given reply, logs the reply
 * id, and then closes the dialog.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.view.View

import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem

import timber.log.Timber

internal class RemoveReplyClickListener(
        private val dialogBuilder: CustomDialogBuilder,
        private val holder: DetailPostReplyViewHolder,
        private val reply: PostDetailItem.PostReply
) : View.OnClickListener {

    override fun onClick(view: View) {
        Timber.v("promptRemoving(): replyId=${reply.replyId}")
        // Removal runs before dismiss, so the dialog stays open if removeReply throws.
        holder.removeReply(reply)
        dialogBuilder.dialog.dismiss()
    }

}
