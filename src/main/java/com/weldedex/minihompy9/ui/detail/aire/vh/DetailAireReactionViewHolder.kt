/*
 * Binds an AireReaction item to a reaction row that shows a like count, a liked state, a list of
 * likers and like, share and see-all buttons. onDataBind writes each field's current value into
 * its view, then subscribes to that field so later changes redraw the same view. onLike disables
 * the like button, runs a repeating pulse animation and posts the like. On a success code it
 * updates the item's fields, which reach the views through those subscriptions, and tells
 * contentCallback. onShare asks contentCallback for storage permission before it opens a share
 * dialog built from the item.
 */
package com.weldedex.minihompy9.ui.detail.aire.vh

import android.content.Context
import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.ui.hompy.HompyActivity
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy.detail.ShareDialogAlleRioNew
import com.weldedex.minihompy.detail.data.ContentModel
import com.weldedex.minihompy.detail.data.PostData
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.onEnd
import com.weldedex.minihompy9.remote.allerio.AllerioOpen
import com.weldedex.minihompy9.ui.common.setSpannable
import com.weldedex.minihompy9.ui.detail.aire.AireDetailAdapter
import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailItem
import com.weldedex.minihompy9.ui.detail.common.DetailLikeAdapter
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Completable
import timber.log.Timber

/**
 * The constructor takes a view that is already inflated, and the secondary constructor below
 * supplies it from the parent.
 */
class DetailAireReactionViewHolder private constructor(itemView: View, private val contentCallback: AireDetailAdapter.ContentCallback) : BaseRecyclerViewHolder(itemView) {

    private val app = ChocoApplication.getInstance()

    /**
     * Handles a tap on a liker. It opens that member's home only when the id is neither null nor
     * blank, and otherwise shows a not-integrated toast.
     */
    private val likeAdapter = DetailLikeAdapter(object:DetailLikeAdapter.Callback {
        override fun goToHome(context: Context, data: DetailLikeAdapter.Data) {
            var movable = false
            val id = data.id
            if (id != null && !id.isBlank()) {
                movable = true
            }

            if (movable) {
                HompyActivity.startFromThumbNail(context, data.id, null)
            } else {
                ToastManager.showToast(context, R.string.str_allerio_member_not_integrated)
            }
        }
    })

    init {
        itemView.findViewById<RecyclerView>(R.id.detail_reaction_like_list).adapter = likeAdapter
        // The prefix is the text the layout gives this view, read once here before setLikeCount
        // overwrites it. The colored span starts at prefix.length, so it covers the joining space
        // and the suffix: prefix "Likes" with suffix "12" gives "Likes 12", colored from index 5
        // to 8.
        itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_like_count).let { likeCount->
            val prefix = likeCount.text
            likeCount.setSpannable { suffix ->
                val sp = SpannableString("$prefix $suffix")
                sp.setSpan(ForegroundColorSpan(0xFFFC7507.toInt()), prefix.length, sp.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp
            }
        }
    }

    /**
     * The row is inflated without attaching it to the parent, and RecyclerView attaches it itself.
     */
    constructor(parent: ViewGroup, callback: AireDetailAdapter.ContentCallback) : this(parent.inflate(R.layout.detail_reaction_item, attachToRoot = false), callback)

    /**
     * Data of any other type is ignored. For each field, change.second is the new value after a
     * change.
     */
    override fun onDataBind(data: Any?) {
        if (data !is AireDetailItem.AireReaction) {
            return
        }

        setLikeCount(data.likeCount.value)
        data.likeCount.bind().subscribe { change ->
            setLikeCount(change.second)
        }
        setLiked(data.isLiked.value)
        data.isLiked.bind().subscribe { change ->
            setLiked(change.second)
        }
        setLikeList(data.likeList.value)
        data.likeList.bind().subscribe { change ->
            setLikeList(change.second)
        }

        itemView.findViewById<FrameLayout>(R.id.detail_reaction_like_btn).let { likeBtn->
            likeBtn.isEnabled = true
            likeBtn.clicks()
                    .bindThrottling()
                    .subscribe {
                // The already-liked check comes before the login check, so a liked item never
                // reaches onLike.
                if (data.isLiked.value) {
                    ToastManager.showToast(context, R.string.str_already_jjang_fail)
                } else if (app.isLogedInWithMigratedAccount()) {
                    onLike(data)
                } else {
                    ToastManager.showToast(context, R.string.str_alert_after_login)
                }
            }
        }
        itemView.findViewById<FrameLayout>(R.id.detail_reaction_share_btn).clicks()
                .bindThrottling()
                .subscribe {
            onShare(data)
        }
        itemView.findViewById<BaseImageView>(R.id.detail_reaction_like_all_btn).clicks()
                .bindThrottling()
                .subscribe {
            NavigationUtil.gotoVideoLikeList(context, data.contentNo, data.contentType)
        }
    }

    private fun setLikeCount(count: Int) {
        itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_like_count).text = "$count"
    }

    private fun setLiked(selected: Boolean) {
        itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_like).isSelected = selected
    }

    private fun setLikeList(items: List<DetailLikeAdapter.Data>) {
        itemView.findViewById<Group>(R.id.detail_reaction_like_group).let { group->
            if (items.isNotEmpty()) {
                group.visibility = View.VISIBLE
                likeAdapter.setData(items)
            } else {
                group.visibility = View.GONE
            }
        }
    }

    private fun onLike(data: AireDetailItem.AireReaction) {
        Timber.v("onLike()")

        val likeBtn = itemView.findViewById<FrameLayout>(R.id.detail_reaction_like_btn)
        // The button stays disabled until the success or error handler turns it back on, which
        // blocks repeat requests.
        likeBtn.isEnabled = false
        val likeView = itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_like)

        // repeat() keeps replaying the pulse until the handlers dispose it.
        val animation = likeAnimates(likeView).repeat().bind().subscribe()

        if (data.contentNo.isBlank()) {
            Timber.w("onLike(): contentNo is blank")
        } else if (data.contentType.isBlank()) {
            Timber.w("onLike(): contentType is blank")
        } else if (data.ownerUserNo.isBlank()) {
            Timber.w("onLike(): ownerUserNo is blank")
        } else if (data.sessionUserNo.isNullOrBlank()) {
            Timber.w("onLike(): sessionUserNo is null or empty")
        } else {
            AllerioOpen.PostLikeReaction(data.contentNo, data.contentType, data.ownerUserNo, "LIKE").fetch()
                    .bind().subscribe({ result->
                Timber.d("onLike(): onSuccess, ${result.resultCodeInt}")
                likeBtn.isEnabled = true
                animation.dispose()

                // Only result code 100 counts as a like. Any other code shows a failure toast and
                // leaves the item unchanged.
                if (result.resultCodeInt == 100) {
                    likeView.isSelected = true
                    // Changing these fields fires the subscriptions from onDataBind, which redraw
                    // the views. For example, a count of 4 becomes 5, and the current user is put
                    // at index 0 so the newest liker shows first.
                    data.likeCount.value++
                    data.isLiked.value = true
                    val list = data.likeList.value.toMutableList()
                    list.add(0, DetailLikeAdapter.Data(data.sessionUserNo, data.sessionThumb))
                    data.likeList.value = list

                    // The callback receives the count after the increment.
                    contentCallback.updateLikeState(true, data.likeCount.value)
                    contentCallback.sendAnalytics("Like")
                } else {
                    ToastManager.showToast(context, R.string.str_common_post_fail)
                }
            }, { e->
                Timber.w("onLike(): onFailed, $e")
                likeBtn.isEnabled = true
                animation.dispose()
                ToastManager.showToast(context, R.string.str_common_post_fail)
            })
        }
    }

    /**
     * defer builds new animators for each subscription, so every repeat starts again from the
     * first step. concat runs the steps one after another, about 350 ms per cycle (7 × 50 ms).
     */
    private fun likeAnimates(view: View) = Completable.defer {
        // Seven 50ms scale steps that settle back to the original size
        "0.91f,1.09f,0.94f,1.06f,0.97f,1.03f,1f".split(",")
                .map { scaleAnimation(view, it.toFloat()) }.let { source ->
                    Completable.concat(source)
                }
    }

    /**
     * The completable finishes when the view animation ends, unless the subscriber has already
     * been disposed.
     */
    private fun scaleAnimation(view: View, scale: Float) = Completable.create { emitter->
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(50)
                .onEnd { if (!emitter.isDisposed) emitter.onComplete() }
                .start()
    }

    private fun onShare(data: AireDetailItem.AireReaction) {
        Timber.v("onShare()")
        contentCallback.permissionRequests(R.string.str_permission_name_storage, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .bind().subscribe({ result->
            Timber.d("onShare(): onSuccess, permission=$result")
            // A denied permission (false) only logs and opens no dialog.
            if (result) {
                val postData = PostData()
                postData.postAuth = data.auth
                postData.title = data.contentTitle
                val item = ContentModel()
                item.description = data.contentText
                postData.contentModel = arrayListOf(item)
                // The share link carries contentNo and contentType as query parameters.
                postData.postLink = "http://share.example/sns/reaction/viewDetail?contentNo=${data.contentNo}&contentTypeCode=${data.contentType}"
                val shareDialog = ShareDialogAlleRioNew(context, data.contentType, data.contentNo, data.contentTitle,
                        app.userTid, data.ownerNick, data.contentNo, postData)
                shareDialog.show()
            }
        }, { e->
            Timber.w("onShare(): onFailed, $e")
        })
    }
}
