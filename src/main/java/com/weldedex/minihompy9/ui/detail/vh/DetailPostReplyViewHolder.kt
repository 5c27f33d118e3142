/*
 * Binds one reply row of a post detail list. onDataBind derives ownership and permission flags
 * from a DetailPostItem.Reply and uses them to pick the avatar, nickname and secret badge, and to
 * decide which comment, modify and delete actions appear. bindParts draws the reply's text and
 * attached content, and runs again whenever the reply's parts subject emits. Modify opens the
 * compose dialog through the callback's result request. Delete goes through one of two
 * confirmation dialogs before the callback hears about it.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.weldedex.minihompy.detail.reply.ReplyRemoveDialog
import com.weldedex.minihompy9.app.C
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.weldedex.minihompy9.ui.compose.ComposePostReplyDialog
import com.weldedex.minihompy9.ui.detail.DetailPostAdapter
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem
import com.weldedex.minihompy9.ui.detail.vm.DetailPostReplyPart
import com.jakewharton.rxbinding2.view.clicks
import timber.log.Timber

class DetailPostReplyViewHolder private constructor(itemView: View, internal val callback: DetailPostAdapter.ContentCallback) :
    BaseRecyclerViewHolder(itemView) {

    constructor(parent: ViewGroup, callback: DetailPostAdapter.ContentCallback) :
        this(parent.inflate(R.layout.detail_reply_item, false), callback)

    init {
        // Configured once per holder, not on each bind: video playback is requested through the
        // callback as a popup, and links use the callback's shared reply URL adapter.
        itemView.findViewById<ContentView>(R.id.detail_reply_item_content).apply {
            videoClient = ContentView.VideoClient.Popup { request -> callback.resultRequests(request, 1005) }
            urlAdapter = callback.replyUrlAdapter
        }
    }

    override fun onDataBind(data: Any?) {
        // Anything other than a reply leaves the row as it was last bound.
        if (data !is DetailPostItem.Reply) return

        itemView.findViewById<AppCompatTextView>(R.id.detail_reply_item_debug).visibility = View.GONE

        val indentGroup = itemView.findViewById<Group>(R.id.detail_reply_item_indent_group)
        // A reply is indented only when it points to a different parent. With replyId 9, a
        // parentId of 0 or 9 keeps it top-level, while a parentId of 5 indents it.
        val isIndent = data.parentId != 0L && data.parentId != data.replyId
        indentGroup.visibility = if (isIndent) View.VISIBLE else View.GONE

        // A null or blank session never counts as owner or replier. isMyParentPost checks only
        // parentTid, since a match then needs sessionTid to equal a non-blank value.
        val isMyPost = !data.sessionTid.isNullOrBlank() && data.sessionTid == data.ownerTid
        val isMyReply = !data.sessionTid.isNullOrBlank() && data.sessionTid == data.replierTid
        val isMyParentPost = !data.parentTid.isNullOrBlank() && data.sessionTid == data.parentTid

        val isRevealed = isMyPost || isMyReply
        // Any readAuth other than 0 sets isAuthorized. Commenting needs a session and any
        // writeAuth other than 1.
        val isAuthorized = data.readAuth != 0
        val canComment = !data.sessionTid.isNullOrBlank() && data.writeAuth != 1

        itemView.findViewById<BaseImageView>(R.id.detail_reply_item_profile).apply {
            // The first match wins: the replier's own thumbnail, then the session thumbnail for
            // one's own reply, then im_question when authorized, and ic_clo_lock otherwise.
            val profilePath = when {
                !data.replierThumb.isNullOrBlank() -> TerminalInfo.DataUtil.getProfileThumbImageUrl(data.replierThumb)
                isMyReply -> TerminalInfo.DataUtil.getProfileThumbImageUrl(data.sessionThumb)
                isAuthorized -> R.drawable.im_question
                else -> R.drawable.ic_clo_lock
            }
            loadProfileImage(profilePath, R.drawable.thumb_basic)

            // Profile clicks are subscribed only when the reply is authorized, revealed, or under
            // the viewer's parent post.
            if (isAuthorized || isRevealed || isMyParentPost) {
                itemView.findViewById<View>(R.id.detail_reply_item_profile).clicks()
                    .bindThrottling()
                    .subscribe(ProfileClickConsumer(this@apply, this@DetailPostReplyViewHolder, data, isMyReply, isAuthorized, isRevealed, isMyParentPost))
            }
        }

        itemView.findViewById<AppCompatTextView>(R.id.detail_reply_item_writer).apply {
            // The anonymous nickname is shown only to an authorized viewer or to the post owner or
            // replier; everyone else sees replierNick.
            text = if (data.isAnonymous && (isRevealed || isAuthorized)) data.anonymousNick else data.replierNick
        }

        // The badge shows only for an unauthorized reply that the viewer still sees through
        // ownership. For example, readAuth 0 with isMyReply true gives VISIBLE, and readAuth 1
        // gives GONE in every case.
        itemView.findViewById<BaseImageView>(R.id.detail_reply_item_secret).visibility =
            if (isAuthorized || (!isRevealed && !isMyParentPost)) View.GONE else View.VISIBLE

        itemView.findViewById<AppCompatTextView>(R.id.detail_reply_item_date).apply {
            text = C.UX.DATE_FORMAT_FULL.format(data.date)
        }

        // Draws the current parts right away, then redraws from the second element of each later
        // emission.
        bindParts(data.parts.value, isMyReply)

        data.parts
            .bind()
            .subscribe {
                bindParts(it.second, isMyReply)
            }

        // The comment icon takes the current isReplying value first, then follows each emission
        // the same way.
        itemView.findViewById<BaseImageView>(R.id.detail_reply_item_comment_icon).isSelected = data.isReplying.value
        data.isReplying
            .bind()
            .subscribe {
                itemView.findViewById<BaseImageView>(R.id.detail_reply_item_comment_icon).isSelected = it.second
            }

        itemView.findViewById<Group>(R.id.detail_reply_item_comment_group).apply {
            // Commenting needs both write rights and the same visibility condition that gates the
            // profile click.
            val show = canComment && (isAuthorized || isRevealed || isMyParentPost)
            visibility = if (show) View.VISIBLE else View.GONE

            if (show) {
                itemView.findViewById<View>(R.id.detail_reply_item_comment).clicks()
                    .bindThrottling()
                    .subscribe { callback.onReplyOnReply(data) }
            }
        }

        itemView.findViewById<Group>(R.id.detail_reply_item_modify_group).apply {
            visibility = if (isMyReply) View.VISIBLE else View.GONE

            // Only the replier gets the modify action.
            if (isMyReply) {
                itemView.findViewById<View>(R.id.detail_reply_item_modify).clicks()
                    .bindThrottling()
                    .subscribe { modifyReply2(data) }
            }
        }

        itemView.findViewById<Group>(R.id.detail_reply_item_delete_group).apply {
            // Besides the owner and replier cases in isRevealed, the post owner may also delete
            // anonymous replies on the post.
            val show = isRevealed || (isMyPost && data.isAnonymous)
            visibility = if (show) View.VISIBLE else View.GONE

            if (show) {
                itemView.findViewById<View>(R.id.detail_reply_item_delete).clicks()
                    .bindThrottling()
                    .subscribe { confirmRemoveReply(data) }
            }
        }

        itemView.findViewById<Group>(R.id.detail_reply_item_progress_group).apply {
            // Progress starts from the current isRemoving value, and ReplyVisibilityConsumer
            // handles later changes.
            visibility = if (data.isRemoving.value) View.VISIBLE else View.GONE

            data.isRemoving
                .bind()
                .subscribe(ReplyVisibilityConsumer(this@apply))
        }
    }

    private fun bindParts(parts: List<DetailPostReplyPart>, isMyReply: Boolean) {
        // Only the first Text part is shown, and the text view is hidden when there is none.
        val text = parts.filterIsInstance<DetailPostReplyPart.Text>().firstOrNull()?.text ?: ""
        itemView.findViewById<AppCompatTextView>(R.id.detail_reply_item_text).apply {
            visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
            if (text.isNotEmpty()) {
                setText(text)
            }
        }

        // Likewise only the first part that toContentData converts is drawn; with none,
        // ContentData.EMPTY hides the view.
        val content = parts.mapNotNull { it.toContentData() }.firstOrNull() ?: ContentData.EMPTY
        itemView.findViewById<ContentView>(R.id.detail_reply_item_content).apply {
            val show = content !is ContentData.Empty
            visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                updateContent(content).bind()

                // Only image content gets a click handler, and ImageClickConsumer's cast depends
                // on this check.
                if (content is ContentData.Image) {
                    clicks()
                        .bindThrottling()
                        .subscribe(ImageClickConsumer(this@apply, this@DetailPostReplyViewHolder, content, isMyReply))
                }
            }
        }
    }

    /**
     * Maps each media part kind to its ContentData; text and any other kind give null, so
     * mapNotNull skips them.
     */
    private fun DetailPostReplyPart.toContentData(): ContentData? {
        return when (this) {
            is DetailPostReplyPart.Image -> content
            is DetailPostReplyPart.Aire -> content
            is DetailPostReplyPart.Photo -> content
            is DetailPostReplyPart.Movie -> content
            is DetailPostReplyPart.Acticon -> content
            is DetailPostReplyPart.Avatar -> content
            else -> null
        }
    }

    private fun modifyReply2(data: DetailPostItem.Reply) {
        // A blank owner or post id only logs a warning, and neither the callback nor the dialog is
        // reached.
        when {
            data.ownerTid.isBlank() -> Timber.w("modifyReply(): data.ownerTid is blank")
            data.postId.isBlank() -> Timber.w("modifyReply(): data.postId is blank")
            else -> {
                // The callback is notified before the compose dialog opens.
                callback.onReplyModifying(data)
                startModifyReply(data.ownerTid, data.postId, data.replyId, data.parts)
            }
        }
    }

    private fun startModifyReply(ownerTid: String, postId: String, replyId: Long, parts: WatchSubject<List<DetailPostReplyPart>>) {
        Timber.v("replyModifies(): replyId=$replyId")
        // The dialog gets a snapshot of the parts at this moment, while the result consumer
        // receives the subject itself.
        val data = ComposePostReplyDialog.Data(ownerTid, postId, replyId, parts.value)
        val intent = ComposePostReplyDialog.makeIntent(context, data)

        callback.resultRequests(intent, 106)
            .bind()
            .subscribe(ReplyResultConsumer(parts), ReplyErrorConsumer)
    }

    private fun confirmRemoveReply(data: DetailPostItem.Reply) {
        // Anonymous replies use ReplyRemoveDialog with position 0 and the reply id as a string.
        // The callback hears only after that dialog reports the removal.
        if (data.isAnonymous) {
            ReplyRemoveDialog(context, 0, data.ownerTid, data.postId, data.replyId.toString()).apply {
                setOnDialogClickListener(object : ReplyRemoveDialog.OnReplyRemoveListener {
                    override fun onReplyRemoved(position: Int, tid: String, postId: String, replyId: String) {
                        callback.onReplyRemoved(data)
                    }
                })
            }.show()
        }
        else {
            // Other replies get a yes/no dialog that cannot be dismissed by touching outside it;
            // yes hands off to ReplyRemoveClickListener, and no only dismisses it.
            CustomDialogBuilder(context).apply {
                setCustomMessage(R.string.str_detail_reply_delete)
            }.apply {
                setCancelableAndOutTouch(false)
            }.apply {
                setCustomPositiveButton(R.string.str_live_popup_yes_button, ReplyRemoveClickListener(this, this@DetailPostReplyViewHolder, data))
            }.apply {
                setCustomNegativeButton(R.string.str_live_popup_no_button, DialogDismissClickListener(this))
            }.show()
        }
    }
}
