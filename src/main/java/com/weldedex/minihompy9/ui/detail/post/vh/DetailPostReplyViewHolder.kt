/*
 * Binds one reply row in a post detail list. onDataBind works out the viewer's roles from the
 * session, home owner, replier and parent ids, and uses them to choose the avatar, the nickname
 * shown, the secret badge and which of the reply, modify and delete actions appear. The reply body
 * comes from the parts stream and is drawn again each time that stream emits. Modify opens an edit
 * screen through the content callback and gives the result to consumers that hold the parts
 * subject. Delete either opens the anonymous removal dialog or a confirmation dialog whose yes
 * listener receives this holder and the reply.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ui.hompy.HompyActivity
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.weldedex.minihompy.detail.reply.ReplyRemoveDialog
import com.common.util.NavigationUtil
import com.weldedex.minihompy9.app.C
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.detail.post.PostDetailAdapter
import com.weldedex.minihompy9.ui.detail.post.PostReplyModificationDialog
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem
import com.weldedex.minihompy9.ui.detail.post.vm.PostReplyPart
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.synthetic.main.detail_reply_item.*
import timber.log.Timber

/**
 * The primary constructor takes a view that is already inflated; adapters create holders through
 * the secondary constructor.
 */
class DetailPostReplyViewHolder private constructor(
    itemView: View,
    private val contentCallback: PostDetailAdapter.ContentCallback
) : BaseRecyclerViewHolder(itemView) {
    /**
     * The layout is inflated against parent without attaching it, so the RecyclerView can attach
     * the row itself.
     */
    constructor(parent: ViewGroup, contentCallback: PostDetailAdapter.ContentCallback) : this(
        parent.inflate(R.layout.detail_reply_item, false), contentCallback)

    /**
     * These content hooks are set once per holder, not on every bind.
     */
    init {
        detail_reply_content.let {
            // Video content starts its popup through the callback's result path with request code
            // 1005.
            it.videoClient = ContentView.VideoClient.Popup { intent -> contentCallback.resultRequests(intent, 1005) }
            it.urlAdapter = contentCallback.replyUrlAdapter
        }
    }

    override fun onDataBind(item: Any?) {
        // Any item that is not a PostReply leaves the row exactly as it was.
        if (item !is PostDetailItem.PostReply) return

        detail_reply_debug.visibility = View.GONE

        // A reply counts as nested only when parentId is nonzero and differs from its own replyId.
        // For example, parentId 0 or parentId equal to replyId renders without indent.
        val repliesMe = item.parentId != 0L && item.parentId != item.replyId
        if (repliesMe) {
            detail_reply_indent_group.visibility = View.VISIBLE
        } else {
            detail_reply_indent_group.visibility = View.GONE
        }

        // isParentUser needs a nonblank parentTid equal to sessionTid, which means the session is
        // nonblank too. readable is true for any readAuth except 0, and writable needs a login and
        // any writeAuth except 1.
        val loggedIn = !item.sessionTid.isNullOrBlank()
        val isMine = loggedIn && item.sessionTid == item.ownerTid
        val isWriter = loggedIn && item.sessionTid == item.replierTid
        val isParentUser = !item.parentTid.isNullOrBlank() && item.sessionTid == item.parentTid
        val manageable = isMine || isWriter
        val readable = item.readAuth != 0
        val writable = loggedIn && item.writeAuth != 1

        // 프로필
        val profileSrc = when {
            // The branch order decides the avatar. The replier's own thumb wins, then the viewer's
            // session thumb if the viewer wrote the reply, then a question image when readable,
            // and otherwise a lock.
            !item.replierThumb.isNullOrBlank() -> TerminalInfo.DataUtil.getProfileThumbImageUrl(item.replierThumb)
            isWriter -> TerminalInfo.DataUtil.getProfileThumbImageUrl(item.sessionThumb)
            readable -> R.drawable.im_question
            else -> R.drawable.ic_clo_lock
        }
        detail_reply_profile.loadProfileImage(profileSrc, R.drawable.thumb_basic)
        bindThrottling(detail_reply_profile.clicks()).subscribe {
            HompyActivity.startHome(context, item.replierTid)
        }

        // 작성자
        detail_reply_writer.text = if (item.isAnonymous && (manageable || readable)) item.anonymousNick else item.replierNick

        // 비밀
        if (!readable && (manageable || isParentUser)) {
            // The secret badge appears only for unreadable content that the viewer may still see:
            // the home owner, the writer or the author of the parent reply.
            detail_reply_secret.visibility = View.VISIBLE
        } else {
            detail_reply_secret.visibility = View.GONE
        }

        // 날짜
        detail_reply_date.text = C.UX.DATE_FORMAT_FULL.format(item.date)

        // 내용
        bindPartData(item.parts.value, isWriter)
        // The current parts are drawn first, then each later emission draws again. The first
        // element of the emitted pair is ignored.
        bind(item.parts).subscribe { (_, parts) ->
            bindPartData(parts, isWriter)
        }

        // 대댓글
        detail_reply_comment_icon.isSelected = item.isReplying.value
        // The icon is selected while this reply is the target of an ongoing reply and follows each
        // later change.
        bind(item.isReplying).subscribe { (_, isReplying) ->
            detail_reply_comment_icon.isSelected = isReplying
        }

        // Replying needs write permission plus one of these: readable content, managing rights or
        // authorship of the parent reply.
        if (writable && (readable || manageable || isParentUser)) {
            detail_reply_comment_group.visibility = View.VISIBLE
            bindThrottling(detail_reply_comment.clicks()).subscribe {
                contentCallback.replyOnReply(item)
            }
        } else {
            detail_reply_comment_group.visibility = View.GONE
        }

        // 수정 (본인만)
        if (isWriter) {
            // Only the reply's writer can edit it; the home owner alone does not get this action.
            detail_reply_modify_group.visibility = View.VISIBLE
            bindThrottling(detail_reply_modify.clicks()).subscribe {
                onReplyModification2(item)
            }
        } else {
            detail_reply_modify_group.visibility = View.GONE
        }

        // 삭제 (주인 / 작성자)
        if (manageable || (isMine && item.isAnonymous)) {
            // Delete is offered to the home owner or the writer.
            detail_reply_delete_group.visibility = View.VISIBLE
            bindThrottling(detail_reply_delete.clicks()).subscribe {
                showDeleteDialog(item)
            }
        } else {
            detail_reply_delete_group.visibility = View.GONE
        }
    }

    override fun onRecycle() {
        // Clears the avatar load when the row is recycled, so a reused row does not show the
        // previous replier's image.
        detail_reply_profile.clear()
    }

    /**
     * Shows only the first Text part, and hides the text view when that text is empty or there is
     * no Text part. The content view shows the first part that maps to non-null content data, or
     * hides when none does.
     */
    private fun bindPartData(parts: List<PostReplyPart>, isWriter: Boolean) {
        val text = parts.asSequence().filterIsInstance<PostReplyPart.Text>().firstOrNull()?.text ?: ""
        detail_reply_text.apply {
            if (text.isNotEmpty()) {
                visibility = View.VISIBLE
                this.text = text
            } else {
                visibility = View.GONE
            }
        }

        val data = parts.asSequence()
            .mapNotNull { it.toContentData() }
            .firstOrNull() ?: ContentView.Data.EMPTY
        detail_reply_content.apply {
            if (data !is ContentView.Data.Empty) {
                visibility = View.VISIBLE
                bind(updateContent(data))
                // Only image content opens the zoom viewer on tap.
                if (data is ContentView.Data.Image) {
                    bindThrottling(clicks()).subscribe {
                        // The viewer gets a single entry, "1,1," followed by the 400-size
                        // thumbnail URL, at index 0. isWriter is passed through unchanged.
                        val files = listOf(
                            "1,1," + ThumbnailUtil.getMediaThumbnail(data.url, ThumbnailUtil.MediaThumbnailType._400)
                        )
                        NavigationUtil.goToImageInfoZoom(context, files, isWriter, 0)
                    }
                }
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Only Image, Aire, Acticon and Avatar parts carry content; Text and any other part map to
     * null.
     */
    private fun PostReplyPart.toContentData(): ContentView.Data? = when (this) {
        is PostReplyPart.Image -> this.content
        is PostReplyPart.Aire -> this.content
        is PostReplyPart.Acticon -> content
        is PostReplyPart.Avatar -> content
        else -> null
    }

    /**
     * 댓글 수정
     */
    private fun onReplyModification2(data: PostDetailItem.PostReply) {
        // If ownerTid or postId is blank, a warning is logged and no dialog opens;
        // beforeModifyReply is called only when both are present.
        when {
            data.ownerTid.isBlank() -> Timber.w("onReplyModification(): data.ownerTid is blank")
            data.postId.isBlank() -> Timber.w("onReplyModification(): data.postId is blank")
            else -> {
                contentCallback.beforeModifyReply(data)
                data.let { openReplyModificationDialog(it.ownerTid, it.postId, it.replyId, it.parts) }
            }
        }
    }

    private fun openReplyModificationDialog(
        homeId: String,
        postId: String,
        replyId: Long,
        parts: WatchSubject<List<PostReplyPart>>
    ) {
        Timber.v("replyModifies(): replyId=$replyId")

        // The dialog receives the parts as they are at the moment it opens.
        val currentData = PostReplyModificationDialog.Data(homeId, postId, replyId, parts.value)
        val intent = PostReplyModificationDialog.makeIntent(context, currentData)

        // Request code 106. Results go to ReplyModifyResultConsumer, which holds the parts
        // subject, so an edit can reach the bound row through the parts subscription. Errors go to
        // ReplyModifyErrorConsumer.
        bind(contentCallback.resultRequests(intent, 106))
            .subscribe(ReplyModifyResultConsumer(parts), ReplyModifyErrorConsumer)
    }

    /**
     * 댓글 삭제 처리
     */
    private fun showDeleteDialog(data: PostDetailItem.PostReply) {
        // Anonymous replies are removed through ReplyRemoveDialog with the reply id as a string.
        // Its removed callback ignores its arguments and reports the removal.
        if (data.isAnonymous) {
            // show anonymous replyDeleteDialog
            with(ReplyRemoveDialog(
                context,
                0,
                data.ownerTid,
                data.postId,
                data.replyId.toString()
            )) {
                setOnDialogClickListener(object : ReplyRemoveDialog.OnReplyRemoveListener {
                    override fun onReplyRemoved(type: Int, dummy: String?, t: String?, r: String?) {
                        contentCallback.afterRemoveReply(data)
                    }
                })
                show()
            }
        } else {
            // show normal replyDeleteDialog
            val builder = CustomDialogBuilder(context)
            builder.setCustomMessage(R.string.str_detail_reply_delete)
            builder.setCancelableAndOutTouch(false)
            // The positive listener receives the builder, this holder and the reply; the negative
            // listener receives only the builder.
            builder.setCustomPositiveButton(R.string.str_live_popup_yes_button, RemoveReplyClickListener(builder, this, data))
            builder.setCustomNegativeButton(R.string.str_live_popup_no_button, DismissDialogClickListener(builder))
            builder.show()
        }
    }

    /**
     * Shows the progress overlay and calls deleteComment. ResultCompletableMapper turns the
     * response into a Completable.
     */
    internal fun removeReply(data: PostDetailItem.PostReply) {
        Timber.d("onRemove(): ${data.replyId}")

        // doAfterTerminate hides the overlay after either success or error.
        detail_reply_progress_group.visible()
        val observable = LegacyApi
            .deleteComment(context, data.ownerTid, data.postId, data.replyId)
            .flatMapCompletable(ResultCompletableMapper)
            .doAfterTerminate { detail_reply_progress_group.gone() }

        // On success the row shows a toast and tells the callback about the removal. On failure it
        // shows a toast only and keeps the reply.
        bind(observable).subscribe({
            Timber.d("onRemove(): onSuccess")
            ToastManager.showToast(context, R.string.str_detail_reply_deleted)
            contentCallback.afterRemoveReply(data)
        }, {
            Timber.w("onRemove(): onFailed")
            ToastManager.showToast(context, R.string.str_detail_reply_fail)
        })
    }
}
