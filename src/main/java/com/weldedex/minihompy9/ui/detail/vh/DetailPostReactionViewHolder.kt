/*
 * Binds the reaction row of a post detail list: like count, liked state, the list of likers, and
 * the like, share and see-all buttons. onDataBind first writes each current value from the
 * Reaction item into its view, then subscribes through bind to the item's streams so later changes
 * reach the same setters. The liked and working flags together choose one of three scale
 * animations for the like label, repeated until replaced. The running animation lives in
 * pendingAnimation and is disposed when a new one starts or the holder is recycled. Button clicks
 * go through bindThrottling, and like and permission work is handed to the adapter callback.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy.detail.ShareDialogNew
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.onEnd
import com.weldedex.minihompy9.ui.common.toast
import com.weldedex.minihompy9.ui.detail.DetailLikeAdapter
import com.weldedex.minihompy9.ui.detail.DetailPostAdapter
import com.weldedex.minihompy9.ui.detail.vm.DetailLikeModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostItem
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicReference

import timber.log.Timber

/**
 * The private constructor takes an already built item view; callers use the secondary constructor,
 * which builds it from the reaction layout.
 */
class DetailPostReactionViewHolder private constructor(
            itemView: View,
            private val callback: DetailPostAdapter.ContentCallback)
    : BaseRecyclerViewHolder(itemView) {

    /**
     * Read only at click time, to check whether the user is logged in with a migrated account.
     */
    private val app: ChocoApplication = ChocoApplication.getInstance()

    constructor(parent: ViewGroup, callback: DetailPostAdapter.ContentCallback)
            : this(parent.inflate(R.layout.detail_reaction_item, false), callback)

    // State controlled animation
    private val pendingAnimation = AtomicReference<Disposable?>(null)

    /**
     * Adapter for the likers list. Tapping a liker opens that member's hompy, but a null or blank
     * id shows a toast and opens nothing.
     */
    private val likeAdapter = DetailLikeAdapter(object : DetailLikeAdapter.Callback {
        override fun onHomeEnter(context: Context, data: DetailLikeModel) {
            if (data.id.isNullOrBlank()) {
                ToastManager.showToast(context, R.string.str_allerio_member_not_integrated)
                return
            }

            HompyActivityKT.start(context, data.id)
        }
    })

    /**
     * Runs once per holder, so the likers adapter and the text factory are installed once and
     * reused across rebinds.
     */
    init {
        itemView.findViewById<RecyclerView>(R.id.detail_reaction_item_like_list)
                .adapter = likeAdapter

        with(itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_item_like_count)) {
            val label = context.getString(R.string.str_common_label_like_simple)
            // The factory puts the label and a space before whatever source text it gets, and
            // colors only the source part. For example, source "12" becomes "<label> 12" with the
            // span on "12". INCLUSIVE_EXCLUSIVE extends the span to text inserted at its start but
            // not at its end.
            setSpannableFactory(object : Spannable.Factory() {
                override fun newSpannable(source: CharSequence?): Spannable {
                    val sb = SpannableStringBuilder()
                    sb.append("$label ")
                    val span = ForegroundColorSpan(0xFFFC7507.toInt())
                    val start = sb.length
                    sb.append(source)
                    sb.setSpan(span, start, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    return SpannableString(sb)
                }
            })
        }
    }

    /**
     * Disposing here stops a recycled holder from running an animation for its old item.
     * getAndSet(null) means a later updateLikeState will not dispose it again.
     */
    override fun onRecycle() {
        super.onRecycle()
        pendingAnimation.getAndSet(null)?.dispose()
    }

    @SuppressLint("CheckResult")
    override fun onDataBind(data: Any?) {
        // Any other item type is ignored, and nothing is subscribed for it.
        if (data !is DetailPostItem.Reaction) return

        // The current value is applied at once, because the stream is only read through it.second
        // on later emissions.
        setLikeCount(data.likeCount.value)
        bind(data.likeCount).subscribe({ setLikeCount(it.second) })

        setLiked(data.isLiked.value)
        bind(data.isLiked).subscribe({ setLiked(it.second) })

        setLikeList(data.likeList.value)
        bind(data.likeList).subscribe({ setLikeList(it.second) })

        setLikeWorking(data.isLikeWorking.value)
        bind(data.isLikeWorking).subscribe { setLikeWorking(it.second) }

        updateLikeState(data.isLiked.value, data.isLikeWorking.value)

        // startWith seeds both sides with the current values, so combineLatest emits immediately
        // instead of waiting for both flags to change. Every later change to either flag picks the
        // animation again.
        bind(Observable.combineLatest(
                data.isLiked.map { it.second }.startWith(data.isLiked.value),
                data.isLikeWorking.map { it.second }.startWith(data.isLikeWorking.value),
                BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> { isLiked, isWorking -> isLiked to isWorking }))
                .subscribe { updateLikeState(it.first, it.second) }

        with(itemView.findViewById<FrameLayout>(R.id.detail_reaction_item_like_btn)) {
            isEnabled = true
            bindThrottling(RxView.clicks(this).map(VoidToUnit)).subscribe {
                // Likes need a login with a migrated account. Otherwise a toast is shown and the
                // callback is not called.
                if (!app.isLogedInWithMigratedAccount) {
                    this@DetailPostReactionViewHolder.context.toast(R.string.str_alert_after_login)
                    return@subscribe
                }

                callback.onLike(data.ownerTid, data.postId)
            }
        }

        with(itemView.findViewById<FrameLayout>(R.id.detail_reaction_item_share_btn)) {
            bindThrottling(RxView.clicks(this).map(VoidToUnit)).subscribe {
                showShareDialog(data)
            }
        }

        with(itemView.findViewById<BaseImageView>(R.id.detail_reaction_item_like_all_btn)) {
            bindThrottling(RxView.clicks(this).map(VoidToUnit)).subscribe {
                NavigationUtil.goToSympathyList(this@DetailPostReactionViewHolder.context,
                        data.ownerTid, data.postId, data.postData, 1)
            }
        }
    }

    /**
     * The text passes through the factory installed in init, so it shows up labelled and colored.
     */
    private fun setLikeCount(count: Int) {
        with(itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_item_like_count)) {
            text = count.toString()
        }
    }

    private fun setLiked(isLiked: Boolean) {
        with(itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_item_like)) {
            isSelected = isLiked
        }
    }

    /**
     * An empty list hides the whole group and leaves the adapter's previous data in place, so the
     * hidden list is not cleared.
     */
    private fun setLikeList(list: List<DetailLikeModel>) {
        val hasLikes = list.isNotEmpty()
        itemView.findViewById<Group>(R.id.detail_reaction_item_like_group)
                .visibility = if (hasLikes) View.VISIBLE else View.GONE
        if (!hasLikes) return

        likeAdapter.setData(list)
    }

    /**
     * The like button stays disabled while a like request is working, which blocks repeated taps.
     */
    private fun setLikeWorking(isWorking: Boolean) {
        with(itemView.findViewById<FrameLayout>(R.id.detail_reaction_item_like_btn)) {
            isEnabled = isWorking.not()
        }
    }

    /**
     * When the like is not working, the label resets to scale 1. When it is working and liked, it
     * plays the press animation; when working and not liked, the wobble. Whichever is chosen
     * repeats without end. The new one starts before the previous one is disposed.
     */
    private fun updateLikeState(isLiked: Boolean, isWorking: Boolean) {
        with(itemView.findViewById<AppCompatTextView>(R.id.detail_reaction_item_like)) {
            var apply: Completable? = null
            when {
                isWorking.not() -> apply = resetAnimation(this)
                isLiked -> apply = pressAnimation(this)
                else -> apply = wobbleAnimation(this)
            }

            val disposable = apply?.repeat()?.let {
                bind(it).subscribe()
            }
            pendingAnimation.getAndSet(disposable)?.dispose()
        }
    }

    /**
     * defer builds the steps again on each subscription, so every repeat reruns them. Seven 50 ms
     * steps swing around 1 and end at 1, about 350 ms per cycle.
     */
    private fun wobbleAnimation(view: View) =
            Completable.defer {
                val wobble = listOf(0.91f, 1.09f, 0.94f, 1.06f, 0.97f, 1.03f, 1f)
                Completable.concat(
                        wobble.map { animateScale(view, it) }
                )
            }

    /**
     * Thirteen 50 ms steps shrink from 0.95 to 0.4 in 0.05 steps and then jump back to 1, about
     * 650 ms per cycle.
     */
    private fun pressAnimation(view: View) =
            Completable.defer {
                val fill = listOf(
                        0.95f, 0.9f, 0.85f, 0.8f, 0.75f, 0.7f, 0.65f, 0.6f, 0.55f, 0.5f, 0.45f, 0.4f,
                        1f
                )
                Completable.concat(
                        fill.map { animateScale(view, it) }
                )
            }

    /**
     * A single step back to scale 1. Repeated while not working, it keeps setting the label to
     * full size.
     */
    private fun resetAnimation(view: View) =
            Completable.defer {
                Completable.concat(listOf(
                        animateScale(view, 1f)
                ))
            }

    /**
     * Animates both axes to the given scale over 50 ms and completes when the animation ends. If
     * the subscriber has already been disposed, it does not signal completion.
     */
    private fun animateScale(view: View, scale: Float): Completable =
            Completable.create {
                view.animate()
                        .scaleX(scale).scaleY(scale)
                        .setDuration(50)
                        .onEnd {
                            if (!it.isDisposed) {
                                it.onComplete()
                            }
                        }
                        .start()
            }

    /**
     * Sharing needs storage write permission, requested through the callback. The dialog opens
     * only when the result is true.
     */
    private fun showShareDialog(data: DetailPostItem.Reaction) {
        Timber.v("shareThisPost()")

        bind(callback.permissionRequests(
                R.string.str_permission_name_storage, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(
                        {
                            Timber.d("shareThisPost(): onSuccess, permission=$it")
                            if (it) {
                                ShareDialogNew(
                                        context, data.ownerTid, data.writer, data.postId, data.postData
                                ).show()
                            }
                        },
                        ErrorLogger)
    }

    /**
     * One shared consumer for permission failures, which are logged at warn level and not shown to
     * the user.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.w("shareThisPost(): onFailed, $e");
        }
    }
}
