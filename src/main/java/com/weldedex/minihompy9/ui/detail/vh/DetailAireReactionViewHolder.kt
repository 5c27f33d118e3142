/*
 * Binds one reaction row of a content detail list: a like count, a liked icon, a list of users who
 * liked the content, and like, share and see-all buttons. onDataBind draws each state of a
 * DetailAireItem.Reaction from its current value and then follows that item's streams. Those
 * streams emit pairs that carry the new value second. The liked and in-progress streams are
 * combined to choose a looping scale animation for the like icon. The running animation's
 * subscription sits in animationDisposable, so each new choice disposes the previous one and
 * onRecycle stops it. Clicks go to the adapter's ContentCallback, except sharing, which first asks
 * that callback for storage permission and then opens a share dialog.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.Manifest
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ChocoApplication
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy.detail.ShareDialogAlleRioNew
import com.weldedex.minihompy.detail.data.ContentModel
import com.weldedex.minihompy.detail.data.PostData
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.common.util.onEnd
import com.weldedex.minihompy9.ui.common.toast
import com.weldedex.minihompy9.ui.detail.DetailAireAdapter
import com.weldedex.minihompy9.ui.detail.DetailLikeAdapter
import com.weldedex.minihompy9.ui.detail.vm.DetailAireItem
import com.weldedex.minihompy9.ui.detail.vm.DetailLikeModel
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference
import kotlinx.android.synthetic.main.detail_reaction_item.*
import timber.log.Timber

class DetailAireReactionViewHolder private constructor(
    itemView: View,
    private val callback: DetailAireAdapter.ContentCallback
) : BaseRecyclerViewHolder(itemView) {

    /**
     * Application object, read for the login state when like is tapped and for userTid when
     * sharing.
     */
    private val app: ChocoApplication = ChocoApplication.getInstance()

    private val likeAdapter: DetailLikeAdapter

    /**
     * Holds the subscription of the animation that is looping now; getAndSet swaps it, so each
     * replaced or recycled subscription is handed back, and disposed, once.
     */
    private val animationDisposable = AtomicReference<Disposable>()

    /**
     * Public entry point: inflates detail_reaction_item from parent and passes the view to the
     * private constructor.
     */
    constructor(parent: ViewGroup, callback: DetailAireAdapter.ContentCallback) : this(parent.inflate(R.layout.detail_reaction_item, false), callback)

    init {
        // A tap on a liker's entry is forwarded to callback.onHompyEnter with only that entry's
        // id.
        likeAdapter = DetailLikeAdapter(object : DetailLikeAdapter.Callback {
            override fun onHomeEnter(context: Context, data: DetailLikeModel) {
                callback.onHompyEnter(data.id)
            }
        })

        detail_reaction_item_like_list.also { view -> view.adapter = likeAdapter }

        detail_reaction_item_like_count.also { view ->
            val string = view.context.getString(R.string.str_common_label_like_simple)
            // Any Spannable the view builds from its text becomes the like label, a space and then
            // the text, with a fixed colour on the text part only.
            view.setSpannableFactory(object : Spannable.Factory() {
                override fun newSpannable(source: CharSequence?): Spannable {
                    return SpannableString(SpannableStringBuilder().apply {
                        append("$string ")
                        // length is read before append(source) runs, so the span starts after the
                        // label. For example, a 4-character label gives a 5-character prefix, and
                        // count "12" makes the string 7 long with the span covering 5 to 7.
                        setSpan(ForegroundColorSpan(0xfffc7507.toInt()), length, append(source).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    })
                }
            })
        }
    }

    override fun onRecycle() {
        super.onRecycle()
        // Stops the looping like animation so it does not keep scaling a view that is being
        // reused.
        animationDisposable.getAndSet(null)
                ?.dispose()
    }

    override fun onDataBind(data: Any?) {
        // Other item types are ignored, and the view is left as it was.
        if (data !is DetailAireItem.Reaction)
            return

        data.run {

            // Each state is drawn once from its current value and then updated from its stream,
            // where the destructured pair takes the new value from its second element.
            this@DetailAireReactionViewHolder.showLikeCount(likeCount.value)
            bind(likeCount).subscribe { (_, likeCount) -> this@DetailAireReactionViewHolder.showLikeCount(likeCount) }

            this@DetailAireReactionViewHolder.showLiked(isLiked.value)
            bind(isLiked).subscribe { (_, isLiked) -> this@DetailAireReactionViewHolder.showLiked(isLiked) }

            this@DetailAireReactionViewHolder.showLikeList(likeList.value)
            bind(likeList).subscribe { (_, likeList) -> this@DetailAireReactionViewHolder.showLikeList(likeList) }

            this@DetailAireReactionViewHolder.updateLikeButton(isLikeWorking.value)
            bind(isLikeWorking).subscribe { (_, isWorking) -> this@DetailAireReactionViewHolder.updateLikeButton(isWorking) }

            // startWith seeds both sides, so combineLatest emits the current pair at once instead
            // of waiting until both streams have emitted.
            this@DetailAireReactionViewHolder.animateLike(isLiked.value, isLikeWorking.value)
            bind(Observable.combineLatest(isLiked.map(IsLikedMapper).startWith(isLiked.value),
                    isLikeWorking.map(IsWorkingMapper).startWith(isLikeWorking.value), PairCombiner))
                    .subscribe { (isLiked, isWorking) -> this@DetailAireReactionViewHolder.animateLike(isLiked, isWorking) }

            detail_reaction_item_like_btn.isEnabled = true
            bindThrottling(detail_reaction_item_like_btn.clicks())
                    .subscribe {
                        // Only a logged-in migrated account may like; otherwise a toast is shown
                        // and callback.onLike is not called.
                        if (app.isLogedInWithMigratedAccount) {
                            callback.onLike(ownerUserNo, contentNo, contentType)
                        } else {
                            context.toast(R.string.str_alert_after_login)
                        }
                    }

            bindThrottling(detail_reaction_item_share_btn.clicks())
                    .subscribe { shareThisPost(data) }

            bindThrottling(detail_reaction_item_like_all_btn.clicks())
                    .subscribe { NavigationUtil.gotoVideoLikeList(context, contentNo, contentType) }
        }
    }

    private fun showLikeCount(likeCount: Int) {
        detail_reaction_item_like_count.text = likeCount.toString()
    }

    private fun showLiked(isLiked: Boolean) {
        detail_reaction_item_like.isSelected = isLiked
    }

    private fun showLikeList(likeList: List<DetailLikeModel>) {
        // An empty list hides the whole group and leaves likeAdapter's previous data as it was.
        val visible = likeList.isNotEmpty()

        detail_reaction_item_like_group.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            likeAdapter.setData(likeList)
        }
    }

    private fun updateLikeButton(isWorking: Boolean) {
        // Disabled while a like request is running, so taps are blocked until it ends.
        detail_reaction_item_like_btn.isEnabled = !isWorking
    }

    // Repeats a scale animation on the like icon while a like request is in progress
    private fun animateLike(isLiked: Boolean, isWorking: Boolean) {
        val target = detail_reaction_item_like
        // When no request is running, the icon returns to full size. A running request on a liked
        // item plays the shrinking unlike sequence, and one on an unliked item plays the wobbling
        // like sequence.
        val newAnimation = when {
            !isWorking -> buildResetAnimation(target)
            isLiked -> buildUnlikeAnimation(target)
            else -> buildLikeAnimation(target)
        }
        // repeat() resubscribes to the deferred sequence each time it completes, with no limit, so
        // the chosen animation loops until it is disposed.
        val newAnimationTask = newAnimation?.repeat()
                ?.run {
                    bind(this)
                            .subscribe()
                }

        // The new task is already subscribed before the old one is disposed.
        val oldAnimationTask = animationDisposable.getAndSet(newAnimationTask)
        oldAnimationTask?.dispose()
    }

    private fun buildLikeAnimation(target: View): Completable = Completable.defer {
        // Seven 50 ms steps swing around 1.0 with a shrinking amplitude and end at 1.0, so one
        // cycle lasts about 350 ms.
        listOf(0.91f, 1.09f, 0.94f, 1.06f, 0.97f, 1.03f, 1.0f)
                .map { scale -> scaleAnimation(subscribeScale = target, scaleTo = scale) }
                .let { animations -> Completable.concat(animations) }
    }

    private fun buildUnlikeAnimation(target: View): Completable = Completable.defer {
        // Twelve steps shrink the icon from 0.95 to 0.40, and one step restores 1.0, so thirteen
        // 50 ms steps make a cycle of about 650 ms.
        listOf(0.95f, 0.90f, 0.85f, 0.80f, 0.75f, 0.70f, 0.65f, 0.60f, 0.55f, 0.50f, 0.45f, 0.40f, 1.0f)
                .map { scale -> scaleAnimation(subscribeScale = target, scaleTo = scale) }
                .let { animations -> Completable.concat(animations) }
    }

    private fun buildResetAnimation(target: View): Completable = Completable.defer {
        // A single step back to 1.0; looped, it keeps the icon at full size.
        listOf(1.0f)
                .map { scale -> scaleAnimation(subscribeScale = target, scaleTo = scale) }
                .let { animations -> Completable.concat(animations) }
    }

    // One 50 ms scale step that completes when the view animation ends
    private fun scaleAnimation(subscribeScale: View, scaleTo: Float): Completable =
            Completable.create(ScaleAnimationCompletable(subscribeScale, scaleTo))

    private fun shareThisPost(data: DetailAireItem.Reaction) {
        Timber.v("shareThisPost()")

        // Storage permission is requested through the callback before any share data is built, and
        // errors from that request go to ErrorLogger.
        bind(callback.permissionRequests(R.string.str_permission_name_storage, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(
                        { checkResult ->
                            Timber.d("shareThisPost(): onSuccess, permission=$checkResult")
                            // A false result ends the share here without opening a dialog.
                            if (!checkResult) return@subscribe

                            val postData = PostData().apply {
                                postAuth = data.auth
                                title = data.contentTitle
                                contentModel = arrayListOf(ContentModel().apply { description = data.contentText })
                                // The link carries contentNo and contentType as query parameters.
                                postLink = "http://share.example/sns/reaction/viewDetail?contentNo=${data.contentNo}&contentTypeCode=${data.contentType}"
                            }
                            ShareDialogAlleRioNew(context, data.contentType, data.contentNo, data.contentTitle, app.userTid, data.ownerNick, data.contentNo, postData)
                                    .show()
                        }, ErrorLogger)
    }

    private class ScaleAnimationCompletable(private val subscribeScale: View, private val scaleTo: Float) : CompletableOnSubscribe {
        override fun subscribe(emitter: CompletableEmitter) {
            // Both axes scale together from the view's current scale, and onEnd completes the
            // emitter unless the subscriber has already disposed.
            val animator = subscribeScale.animate()
                    .scaleX(scaleTo)
                    .scaleY(scaleTo)
                    .setDuration(50L)
                    .onEnd { if (!emitter.isDisposed) emitter.onComplete() }
            animator.start()
        }

    }

    /**
     * Takes the second element of each emitted pair, which is the new liked value.
     */
    private object IsLikedMapper : Function<Pair<Boolean, Boolean>, Boolean> {
        override fun apply(t: Pair<Boolean, Boolean>): Boolean = t.second
    }

    /**
     * Takes the second element of each emitted pair, which is the new in-progress value.
     */
    private object IsWorkingMapper : Function<Pair<Boolean, Boolean>, Boolean> {
        override fun apply(t: Pair<Boolean, Boolean>): Boolean = t.second

    }

    /**
     * Orders the combined values as (isLiked, isWorking) for the destructuring in onDataBind.
     */
    private object PairCombiner : BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> {
        override fun apply(t1: Boolean, t2: Boolean): Pair<Boolean, Boolean> = Pair(t1, t2)
    }

    /**
     * Logs permission-request failures as warnings, so the share subscription has an error
     * handler.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.w("shareThisPost(): onFailed, $t")
        }
    }
}
