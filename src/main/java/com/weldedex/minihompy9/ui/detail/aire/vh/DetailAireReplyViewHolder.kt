/*
 * Binds one reply in a detail list to a row: replier image, nickname, date, optional text, rich
 * content and a delete control. onDataBind works out whether the viewer is the post owner or the
 * replier, and shows the delete control from that. Tapping delete opens showDeleteDialog, whose
 * confirm listener calls deleteReply. deleteReply sends the delete request, turns the result code
 * into success or error through ResultCodeMapper, and tells the adapter callback when it succeeds.
 * Click and content streams go through bind or bindThrottling from the base holder.
 */
package com.weldedex.minihompy9.ui.detail.aire.vh

import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.model.common.BaseVo
import com.allerio.apps.popcorn.ui.hompy.HompyActivity
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.TimeUtils
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.ContentView
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.detail.aire.AireDetailAdapter
import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.detail_reply_item.*
import timber.log.Timber

class DetailAireReplyViewHolder private constructor(itemView: View,
                                                    private val callback: AireDetailAdapter.ContentCallback)
    : BaseRecyclerViewHolder(itemView) {

  init {
    // 1006: request code for results coming back from the video popup
    detail_reply_content.videoClient =
        ContentView.VideoClient.Popup { callback.resultRequests(it, 1006) }
    // Reply content uses the callback's reply-specific URL adapter rather than its body one.
    detail_reply_content.urlAdapter = callback.replyUrlAdapter
  }

  constructor(parent: ViewGroup,
              callback: AireDetailAdapter.ContentCallback)
      : this(parent.inflate(R.layout.detail_reply_item, false),
            callback)

  override fun onDataBind(data: Any?) {
    // Items of any other type leave the row exactly as it was last bound.
    if (data !is AireDetailItem.AireReply) return

    detail_reply_debug.visibility = View.GONE
    detail_reply_indent_group.gone()

    // The non-blank check means a null or blank session number never counts as a match, even when
    // the owner or replier number is null too.
    val isOwner = !data.sessionUserNo.isNullOrBlank() && data.sessionUserNo == data.ownerUserNo
    val isReplier = !data.sessionUserNo.isNullOrBlank() && data.sessionUserNo == data.replierUserNo
    val isMine = isOwner || isReplier

    // Image choice: a non-blank replier thumb wins; if it is blank and the viewer is the replier,
    // the session thumb is used; otherwise the question-mark drawable is used. thumb_basic is
    // passed as a second drawable.
    detail_reply_profile.loadProfileImage(when (!data.replierThumb.isNullOrBlank()) {
      true -> TerminalInfo.DataUtil.getProfileThumbImageUrl(data.replierThumb)
      else -> when (isReplier) {
        true -> TerminalInfo.DataUtil.getProfileThumbImageUrl(data.sessionThumb)
        else -> R.drawable.im_question
      }
    }, R.drawable.thumb_basic)
    // A profile tap opens the replier's home by replierUserNo, whoever is viewing.
    bindThrottling(detail_reply_profile.clicks())
        .subscribe { HompyActivity.startWithHomeId(context, data.replierUserNo) }

    detail_reply_writer.text = data.replierNick
    detail_reply_secret.gone()
    detail_reply_date.text = TimeUtils.getDetailDate(context, data.date)

    // bodyText?.isNotEmpty() gives null for a null bodyText, so both null and "" fall into the
    // else branch and hide the text.
    when (data.bodyText?.isNotEmpty()) {
      true -> {
        detail_reply_text.visibility = View.VISIBLE
        detail_reply_text.text = data.bodyText
      }
      else -> detail_reply_text.visibility = View.GONE
    }
    // Only the Empty kind hides the content view; any other kind is shown, and the stream from
    // updateContent is bound to the holder.
    when (data.bodyContent) {
      is ContentView.Data.Empty -> detail_reply_content.visibility = View.GONE
      else -> {
        detail_reply_content.visibility = View.VISIBLE
        bind(detail_reply_content.updateContent(data.bodyContent))
      }
    }

    detail_reply_comment_group.gone()
    detail_reply_modify_group.gone()
    // Delete needs both conditions: an owner viewing a reply whose deleteAllowed is false still
    // gets no delete control.
    when (isMine && data.deleteAllowed) {
      true -> {
        detail_reply_delete_group.visibility = View.VISIBLE
        bindThrottling(detail_reply_delete.clicks())
            .subscribe { showDeleteDialog(data) }
      }
      else -> detail_reply_delete_group.visibility = View.GONE
    }
  }

  override fun onRecycle() {
    detail_reply_profile.clear()
  }

  private fun showDeleteDialog(data: AireDetailItem.AireReply) {
    val builder = CustomDialogBuilder(context)
    builder.setCustomMessage(R.string.str_detail_reply_delete)
    builder.setCancelableAndOutTouch(false)
    builder.setCustomPositiveButton(R.string.str_live_popup_yes_button,
        DeleteConfirmListener(builder, this, data))
    builder.setCustomNegativeButton(R.string.str_live_popup_no_button,
        CancelDialogListener(builder))
    builder.show()
  }

  /**
   * Starts the deletion through the holder first and then dismisses the dialog.
   */
  private class DeleteConfirmListener(private val builder: CustomDialogBuilder,
                                      private val holder: DetailAireReplyViewHolder,
                                      private val item: AireDetailItem.AireReply) : View.OnClickListener {
    override fun onClick(v: View) {
      Timber.v("promptRemoving(): replyId=" + item.replyId)
      holder.deleteReply(item)
      builder.dialog.dismiss()
    }
  }

  private class CancelDialogListener(private val builder: CustomDialogBuilder) : View.OnClickListener {
    override fun onClick(v: View) {
      builder.dialog.dismiss()
    }
  }

  internal fun deleteReply(item: AireDetailItem.AireReply) {
    Timber.d("onRemove(): " + item.replyId)
    // The progress group stays visible until the request ends; doAfterTerminate hides it after
    // success and after error alike.
    detail_reply_progress_group.visible()

    val delete = LegacyApi.aireReplyDeletes(context, item.replierUserNo, "POST", item.replyId)
        .flatMapCompletable(ResultCodeMapper)
        .doAfterTerminate {
          detail_reply_progress_group.gone()
        }
    // On success the adapter is told through afterRemoveReply; on failure only a toast is shown,
    // and the item stays in the list.
    bind(delete).subscribe({
      Timber.d("onRemove(): onSuccess")
      ToastManager.showToast(context, R.string.str_detail_reply_deleted)
      callback.afterRemoveReply(item)
    }, {
      Timber.w("onRemove(): onFailed")
      ToastManager.showToast(context, R.string.str_detail_reply_fail)
    })
  }

  /**
   * Result code 100 completes; any other code, such as 200, becomes
   * IllegalStateException("resultCode=200"), which sends deleteReply to its error branch.
   */
  object ResultCodeMapper : Function<BaseVo, CompletableSource> {
    override fun apply(it: BaseVo): CompletableSource = when (it.resultCodeInt) {
      100 -> Completable.complete()
      else -> Completable.error(IllegalStateException("resultCode=" + it.resultCodeInt))
    }
  }

}
