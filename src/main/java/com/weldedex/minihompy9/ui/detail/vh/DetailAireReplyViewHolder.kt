/*
 * Binds one reply row of a detail list. It picks a profile image, fills in the writer, date, body
 * text and embedded content, and shows a delete action and a progress indicator based on the
 * session user and the reply's state. The ContentCallback passed at construction is kept, and the
 * nested listeners use it to send content requests and reply removal back to the adapter. Click
 * handlers and the removal stream are subscribed inside onDataBind, so every bind adds fresh
 * subscriptions for the new item. The delete dialog ties the nested classes together: yes removes
 * the reply and dismisses, no only dismisses.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.TimeUtils
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.weldedex.minihompy9.ui.detail.DetailAireAdapter
import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import timber.log.Timber

class DetailAireReplyViewHolder private constructor(itemView: View, private val contentCallback: DetailAireAdapter.ContentCallback) : BaseRecyclerViewHolder(itemView) {

    /**
     * Looked up once on first use and reused on every bind, since the same view is also the target
     * of the click subscription.
     */
    private val profileImage by lazy { itemView.findViewById<BaseImageView>(R.id.detail_reply_item_profile) }

    /**
     * Setup that does not depend on the bound item runs once per holder: popup videos report back
     * through resultRequests with request code 1006, and links use the adapter's reply URL
     * adapter.
     */
    init {
        with(itemView.findViewById<ContentView>(R.id.detail_reply_item_content)) {
            videoClient = ContentView.VideoClient.Popup {
                contentCallback.resultRequests(it, 1006)
            }
            urlAdapter = contentCallback.replyUrlAdapter
        }
    }

    /**
     * Public entry point: inflates detail_reply_item against parent, with false passed through,
     * and hands the view to the private constructor.
     */
    constructor(parent: ViewGroup, callback: DetailAireAdapter.ContentCallback) : this(parent.inflate(R.layout.detail_reply_item, false), callback)

    override fun onDataBind(data: Any?) {
        // Any other item type is ignored, and the views keep whatever they showed from the last
        // bind.
        if (data is DetailAireItem.Reply) {
            val debug = itemView.findViewById<AppCompatTextView>(R.id.detail_reply_item_debug)
            debug.visibility = View.GONE
            itemView.findViewById<Group>(R.id.detail_reply_item_indent_group).gone()

            // True only for a non-null, non-blank session id. Without this check, a null session
            // id would compare equal to a null replier or owner id and grant replier or owner
            // rights.
            val sessionUserNo = data.sessionUserNo.isNullOrBlank().not()
            val replier = sessionUserNo && data.sessionUserNo == data.replierUserNo
            val owner = sessionUserNo && data.sessionUserNo == data.ownerUserNo

            // Example: a reply with a blank thumb, written by the session user, shows the session
            // thumb. A blank thumb from anyone else shows the question drawable. thumb_basic is
            // passed along as the fallback.
            val profile = when {
                data.replierThumb.isNullOrBlank().not() -> {
                    TerminalInfo.DataUtil.getProfileThumbImageUrl(data.replierThumb)
                }
                replier -> {
                    TerminalInfo.DataUtil.getProfileThumbImageUrl(data.sessionThumb)
                }
                else -> R.drawable.im_question // no image
            }
            profileImage.loadProfileImage(profile, R.drawable.thumb_basic)

            // Tapping the photo opens the replier's hompy; the click stream passes through
            // bindThrottling before it reaches the consumer.
            RxView.clicks(profileImage).map(VoidToUnit).bindThrottling().subscribe(ReplierClickConsumer(profileImage, this, data, replier))
            val writer = itemView.findViewById<AppCompatTextView>(R.id.detail_reply_item_writer)
            writer.text = data.replierNick
            itemView.findViewById<BaseImageView>(R.id.detail_reply_item_secret).gone()
            itemView.findViewById<AppCompatTextView>(R.id.detail_reply_item_date).apply {
                text = TimeUtils.getDetailDate(this@DetailAireReplyViewHolder.context, data.date)
            }

            itemView.findViewById<AppCompatTextView>(R.id.detail_reply_item_text).apply {
                // Uses isNullOrEmpty, so whitespace-only text is still shown, unlike the blank
                // check applied to the thumb.
                val hasText = data.bodyText.isNullOrEmpty().not()
                visibility = if (hasText) View.VISIBLE else View.GONE
                if (hasText) {
                    text = data.bodyText
                }
            }
            itemView.findViewById<ContentView>(R.id.detail_reply_item_content).apply {
                // Content is bound only when it is not ContentData.Empty; otherwise the view is
                // just hidden.
                val hasContent = data.bodyContent !is ContentData.Empty
                visibility = if (hasContent) View.VISIBLE else View.GONE
                if (hasContent) bind(updateContent(data.bodyContent))
            }
            itemView.findViewById<Group>(R.id.detail_reply_item_comment_group).gone()
            itemView.findViewById<Group>(R.id.detail_reply_item_modify_group).gone()


            // Example: the post owner may delete someone else's reply, but only while
            // deleteAllowed is true. A viewer who is neither the replier nor the owner sees no
            // delete group and gets no click subscription.
            val allowDelete = (replier || owner) && data.deleteAllowed
            itemView.findViewById<Group>(R.id.detail_reply_item_delete_group).visibility = if (allowDelete) View.VISIBLE else View.GONE
            if (allowDelete) {
                RxView.clicks(itemView.findViewById<View>(R.id.detail_reply_item_delete)).map(VoidToUnit).bindThrottling().subscribe {
                    showDeleteDialog(data)
                }
            }

            val progressGroup = itemView.findViewById<Group>(R.id.detail_reply_item_progress_group)
            // Set from the current value first so the row is correct before the stream emits; the
            // consumer then follows later changes.
            progressGroup.visibility = if (data.isRemoving.value) View.VISIBLE else View.GONE
            bind(data.isRemoving).subscribe(ProgressVisibilityConsumer(progressGroup))
        }
    }

    /**
     * Builds a modal confirmation: back and outside touches are disabled, so only the yes or no
     * button closes it.
     */
    private fun showDeleteDialog(reply: DetailAireItem.Reply) {
        CustomDialogBuilder(context).apply {
            setCustomMessage(R.string.str_detail_reply_delete)
            setCancelableAndOutTouch(false)
            setCustomPositiveButton(R.string.str_live_popup_yes_button, ReplyDeleteClickListener(this, this@DetailAireReplyViewHolder, reply))
            setCustomNegativeButton(R.string.str_live_popup_no_button, DialogDismissListener(this))
            show()
        }
    }

    /**
     * Uses only the second value of each emitted pair as the new visibility.
     */
    private class ProgressVisibilityConsumer(private val group: Group) : Consumer<Pair<Boolean, Boolean>> {
        override fun accept(t: Pair<Boolean, Boolean>) {
            updateProgressVisibility(t)
        }

        private fun updateProgressVisibility(pair: Pair<Boolean, Boolean>) {
            group.visibility = if (pair.second) View.VISIBLE else View.GONE
        }
    }

    private class ReplyDeleteClickListener(private val builder: CustomDialogBuilder, private val holder: DetailAireReplyViewHolder, private val reply: DetailAireItem.Reply) : View.OnClickListener {
        override fun onClick(v: View?) {
            Timber.v("promptRemoving(): replyId=" + reply.replyId)

            // Removal is handed to the adapter's callback before the dialog closes; the holder is
            // used only to reach that callback field.
            holder.contentCallback.onReplyRemove(reply)
            builder.dialog.dismiss()
        }
    }


    private class ReplierClickConsumer(private val view: BaseImageView, private val holder: DetailAireReplyViewHolder, private val reply: DetailAireItem.Reply, private val replier: Boolean) : Consumer<Unit> {
        override fun accept(t: Unit) {
            openReplierHompy(t)
        }

        /**
         * A missing or non-numeric replier id becomes null through toLongOrNull and is passed to
         * start as is.
         */
        private fun openReplierHompy(unit: Unit) {
            HompyActivityKT.start(view.context, reply.replierUserNo?.toLongOrNull())
        }
    }


    /**
     * Used for the no button: closes the dialog without calling any callback.
     */
    private class DialogDismissListener(private val builder: CustomDialogBuilder) : View.OnClickListener {
        override fun onClick(v: View?) {
            builder.dialog.dismiss()
        }
    }
}
