/*
 * Renders the like-and-share row under a post detail: a like count, a liked state, a strip of
 * liker thumbnails, and buttons for liking, sharing and opening the full liker list. onDataBind
 * writes each current value of a PostDetailItem.PostReaction into the views at once, then
 * subscribes to that value so later changes repaint them. A like click passes the already-liked
 * and login checks into onLike, which disables the button and loops a bounce animation while the
 * legacy like request runs. On success it writes the new count, state and liker list back into the
 * item and tells the adapter's ContentCallback.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.Manifest
import android.content.Context
import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.ui.hompy.HompyActivity
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy.detail.ShareDialogNew
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.onEnd
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.setSpannable
import com.weldedex.minihompy9.ui.detail.common.DetailLikeAdapter
import com.weldedex.minihompy9.ui.detail.post.PostDetailAdapter
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailItem
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import timber.log.Timber

class DetailPostReactionViewHolder private constructor(
        itemView: View,
        private val contentCallback: PostDetailAdapter.ContentCallback
) : BaseRecyclerViewHolder(itemView) {
    /**
     * Outside code goes through this constructor, which inflates detail_reaction_item against the
     * parent without attaching it and hands the view to the private one.
     */
    constructor(parent: ViewGroup, callback: PostDetailAdapter.ContentCallback)
            : this(parent.inflate(R.layout.detail_reaction_item, false), callback)

    /**
     * Held only for the migrated-account login check made on a like click.
     */
    private val app: ChocoApplication

    private val likeAdapter: DetailLikeAdapter

    // region: lifecycle

    init {

        this.app = ChocoApplication.getInstance()
        // A liker entry with a non-blank id opens that member's hompy; a null or blank id shows a
        // not-integrated toast instead.
        this.likeAdapter = DetailLikeAdapter(object : DetailLikeAdapter.Callback {
            override fun goToHome(context: Context, data: DetailLikeAdapter.Data) {
                if (data.id?.isNotBlank() == true) {
                    HompyActivity.startFromThumbNail(context, null, data.id)
                } else {
                    ToastManager.showToast(context, R.string.str_allerio_member_not_integrated)
                }
            }
        })

        // One adapter is created per holder and reused across binds; setLikeList only swaps its
        // data.
        itemView.findViewById<RecyclerView>(R.id.detail_reaction_like_list).let {
            it.adapter = likeAdapter
        }

        // The text set in the layout is read once here as the prefix, so the formatter builds
        // "prefix count"; for a prefix "Likes" and a count of 12 it gives "Likes 12", with the
        // color span covering index 5 to 8, the space and the digits.
        itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_like_count).let { tv ->
            val prefix = tv.text
            tv.setSpannable { count ->
                SpannableString("$prefix $count").also {
                    it.setSpan(ForegroundColorSpan(0xFFFC7507.toInt()), prefix.length, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    // endregion

    // region: bind

    override fun onDataBind(b: Any?) {
        // Any other item type is ignored and the views keep what they showed before.
        if (b !is PostDetailItem.PostReaction) return

        // Each value is applied right away so the row is correct before its stream emits; in the
        // subscription the pair's second element is the new value.
        setLikeCount(b.likeCount.value)
        bind(b.likeCount).subscribe { setLikeCount(it.second) }

        setLiked(b.isLiked.value)
        bind(b.isLiked).subscribe { setLiked(it.second) }

        setLikeList(b.likeList.value)
        bind(b.likeList).subscribe { setLikeList(it.second) }

        itemView.findViewById<View>(R.id.detail_reaction_like_btn).let {
            // Re-enabled on every bind because onLike disables it while a request is pending.
            it.isEnabled = true
            bindThrottling(
                    RxView.clicks(it).map(VoidToUnit)
            ).subscribe { _ ->
                if (b.isLiked.value) {
                    // A post that is already liked only shows a toast and sends no request.
                    ToastManager.showToast(context, R.string.str_already_jjang_fail)
                    return@subscribe
                }
                // Liking needs a login with a migrated account; otherwise the user is told to log
                // in first.
                if (!app.isLogedInWithMigratedAccount) {
                    ToastManager.showToast(context, R.string.str_alert_after_login)
                } else {
                    onLike(b)
                }
            }
        }

        itemView.findViewById<View>(R.id.detail_reaction_share_btn).let {
            bindThrottling(
                    RxView.clicks(it).map(VoidToUnit)
            ).subscribe { _ ->
                onShare(b)
            }
        }

        itemView.findViewById<View>(R.id.detail_reaction_like_all_btn).let {
            // Throttled clicks open the full liker list for this post.
            bindThrottling(
                    RxView.clicks(it).map(VoidToUnit)
            ).subscribe { _ ->
                NavigationUtil.goToSympathyList(context, b.ownerTid, b.postId, b.postData, 1)
            }
        }
    }

    private fun setLikeCount(count: Int) {
        itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_like_count).let {
            it.text = "$count"
        }
    }

    private fun setLiked(liked: Boolean) {
        itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_like)
                .isSelected = liked
    }

    /**
     * An empty list hides the whole group rather than showing an empty strip.
     */
    private fun setLikeList(list: List<DetailLikeAdapter.Data>) {
        itemView.findViewById<Group>(R.id.detail_reaction_like_group).let { group ->
            when {
                list.isNotEmpty() -> {
                    group.visibility = View.VISIBLE
                    likeAdapter.setData(list)
                }
                else -> {
                    group.visibility = View.GONE
                }
            }
        }
    }

    // endregion

    // region: Actions

    private fun onLike(b: PostDetailItem.PostReaction) {
        Timber.v("onLike()")
        // Disabling the button here, together with the click throttle, keeps a second like request
        // from starting while one is pending.
        itemView.findViewById<View>(R.id.detail_reaction_like_btn).isEnabled = false

        // Play like animation
        val disposable = bind(
                createLikeAnimation(
                        itemView.findViewById(R.id.detail_reaction_like)
                ).repeat()
        ).subscribe()

        // Each missing identifier only logs a warning, and no request is made.
        when {
            b.ownerTid.isBlank() -> Timber.w("onLike(): ownerTid is blank")
            b.postId.isBlank() -> Timber.w("onLike(): postId is blank")
            b.sessionTid.isNullOrBlank() -> Timber.w("onLike(): sessionTid is null or empty")
            else -> {
                bind(
                        LegacyApi.postLikePosts(
                                context,
                                b.ownerTid,
                                b.postId,
                                b.sessionTid
                        )
                ).subscribe({
                    Timber.d("onLike(): onSuccess")
                    itemView.findViewById<View>(R.id.detail_reaction_like_btn).isEnabled = true
                    // Disposing ends the repeating bounce that was started before the request.
                    disposable.dispose()

                    // Update data
                    itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_like).let {
                        it.isSelected = true
                    }
                    // These writes emit through the subscriptions made in onDataBind, so the
                    // count, liked state and liker strip repaint from the item itself. The new
                    // liker goes to index 0 of a copied list.
                    b.likeCount.value = b.likeCount.value + 1
                    b.isLiked.value = true
                    b.likeList.value = b.likeList.value.toMutableList().apply {
                        add(0, DetailLikeAdapter.Data(b.sessionTid, b.sessionThumb))
                    }

                    // Notify change
                    contentCallback.updateLikeState(true, b.likeCount.value)
                }, {
                    // On failure the animation stops, the button is re-enabled and the item data
                    // stays unchanged, so the user can try again.
                    Timber.w("onLike(): onFailed, $it")
                    disposable.dispose()
                    itemView.findViewById<View>(R.id.detail_reaction_like_btn).isEnabled = true
                    ToastManager.showToast(context, R.string.str_common_post_fail)
                })
            }
        }
    }

    /**
     * defer builds fresh step animations on each subscription, which repeat() needs because it
     * resubscribes for every cycle. Seven 50 ms steps make one 350 ms cycle. The scale swings
     * below and above 1 with a shrinking amplitude, from 0.91 and 1.09 down to 0.97 and 1.03, and
     * ends at 1.
     */
    private fun createLikeAnimation(itemView: View): Completable {
        return Completable.defer {
            Completable.concat(listOf(
                    listOf(.91F, 1.09F, .94F, 1.06F, .97F, 1.03F, 1F).map {
                        createScaleAnimation(itemView, it)
                    }
            ).flatten())
        }
    }

    /**
     * Each step completes only when the view animation ends, so concat waits for it before
     * starting the next step; after disposal the end callback no longer signals completion.
     */
    private fun createScaleAnimation(itemView: View, scaleTo: Float): Completable {
        return Completable.create { emitter ->
            itemView.animate()
                    .scaleX(scaleTo)
                    .scaleY(scaleTo)
                    .setDuration(50L)
                    .onEnd {
                        if (!emitter.isDisposed) {
                            emitter.onComplete()
                        }
                    }
                    .start()
        }
    }

    /**
     * The share dialog needs storage write permission, which is requested through the
     * ContentCallback; a denial does nothing, and an error is only logged.
     */
    private fun onShare(b: PostDetailItem.PostReaction) {
        Timber.v("onShare()")
        bind(contentCallback.permissionRequests(R.string.str_permission_name_storage, Manifest.permission.WRITE_EXTERNAL_STORAGE)).subscribe(
                Consumer { permission ->
                    Timber.d("onShare(): onSuccess, permission=$permission")
                    if (permission) {
                        ShareDialogNew(context, b.ownerTid, b.writer, b.postId, b.postData).show()
                    }
                },
                Consumer {
                    Timber.w("onShare(): onFailed, $it")
                })
    }

    // endregion
}
