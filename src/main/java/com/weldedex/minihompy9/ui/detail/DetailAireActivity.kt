/*
 * Shows one post, identified by a content number and type, with its replies, and lets the user
 * like it, reply to it, manage it and meet its owner. onCreate reads a Param, wires the adapter
 * and comment callbacks, then calls permissionHelper, which runs a full Query.Content load.
 * loadDetail stores the next Query.Reply in pendingQuery, and updateDetailResult either builds the
 * whole screen or appends a page of replies. Every change to `state` is mirrored into the activity
 * result through applyState, so the caller always sees the latest outcome. Posting a reply runs
 * sendComment, then sendReaction, then appendReplyLocally, with the progress group shown
 * throughout.
 */
package com.weldedex.minihompy9.ui.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.app.FragmentManager
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.ActionMenuView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.OvershootInterpolator
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.command.shorturl.ShortenURL
import com.allerio.apps.popcorn.db.message.DBTblAvatarUseHistoryApi
import com.allerio.apps.popcorn.model.avatar.AvatarListItem
import com.allerio.apps.popcorn.model.mov.VodInfo
import com.allerio.apps.popcorn.model.reply.GoodnReplyContents
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest
import com.allerio.apps.popcorn.ui.registration.photoVideo.MoreInfoIntegratedFActivity
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.utils.Utility
import com.allerio.apps.popcorn.utils.permission.DefinePermission
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.weldedex.minihompy.detail.RequestIlchonTask
import com.weldedex.minihompy9.app.api.progress.Progress
import com.weldedex.minihompy9.app.extraContentNo
import com.weldedex.minihompy9.app.extraContentType
import com.weldedex.minihompy9.app.extraIsVideo
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.util.Emit
import com.weldedex.minihompy9.common.util.delay
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.io
import com.weldedex.minihompy9.common.util.localBroadcastReceives
import com.weldedex.minihompy9.common.util.sendLocalBroadcast
import com.weldedex.minihompy9.common.util.throttle
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.remote.allerio.AireUpload
import com.weldedex.minihompy9.remote.allerio.AllerioOpen
import com.weldedex.minihompy9.remote.allerio.vo.AireReactionResult
import com.weldedex.minihompy9.ui.common.CommentPopupView
import com.weldedex.minihompy9.ui.common.CommentView
import com.weldedex.minihompy9.ui.common.errorMessage
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.common.loadSchemeColors
import com.weldedex.minihompy9.ui.common.toast
import com.weldedex.minihompy9.ui.common.vm.CommentModel
import com.weldedex.minihompy9.ui.common.vm.CommentPart
import com.weldedex.minihompy9.ui.compose.vm.ComposeAireReplyModel
import com.weldedex.minihompy9.ui.detail.vm.DetailAireAppendModel
import com.weldedex.minihompy9.ui.detail.vm.DetailAireData
import com.weldedex.minihompy9.ui.detail.vm.DetailAireModel
import com.weldedex.minihompy9.ui.detail.vm.DetailAireSet
import com.weldedex.minihompy9.ui.gallery.GalleryActivity
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.weldedex.minihompy9.ui.search.SearchFolderDateActivity
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.support.v7.widget.itemClicks
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.parcel.Parcelize
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt

/**
 * The screen is usable only after a Content load succeeds, because `state`, `detailSet` and the
 * menu are filled in by updateDetailResult.
 */
class DetailAireActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any callback can fire, and never replaced after that.
     */
    private lateinit var detailAdapter: DetailAireAdapter
    /**
     * The set from the last successful full load, or null before one. Menu clicks and the relation
     * popup's staleness check both read it.
     */
    private var detailSet: DetailAireSet? = null

    private val app = ChocoApplication.getInstance()
    /**
     * Holds the running detail or reply load, so that starting a new load disposes the previous
     * one.
     */
    private val loadDisposable = AtomicReference<Disposable?>(null)
    /**
     * The next reply page to fetch, set after each successful load. getAndSet in resultHelper
     * hands it out at most once.
     */
    private val pendingQuery = AtomicReference<Query?>(null)
    /**
     * Holds the subscription to modify broadcasts for the current post. It is replaced on each
     * full load and cleared when a full load starts.
     */
    private val modifyDisposable = AtomicReference<Disposable?>(null)

    /**
     * Survives recreation because onSaveInstanceState writes it back under EXTRA_PARAM.
     */
    private lateinit var param: Param
    /**
     * Always written through applyState, which also refreshes the activity result.
     */
    private lateinit var state: State

    companion object {
        const val EXTRA_PARAM = "EXTRA_PARAM"
        const val EXTRA_STATE = "EXTRA_STATE"

        /**
         * Builds the launch intent. Param is attached only when both number and type are non-blank
         * after null becomes "", so a missing value makes onCreate finish immediately.
         */
        @JvmOverloads
        @JvmStatic
        fun makeIntent(
            context: Context,
            contentNo: String?,
            contentType: String?,
            flags: Int = 0,
            analytics: String? = null
        ): Intent {
            val intent = Intent(context, DetailAireActivity::class.java)
            val no = contentNo.orEmpty()
            val type = contentType.orEmpty()
            if (!no.isBlank() && !type.isBlank()) {
                intent.putExtra(EXTRA_PARAM, Param(no, type, analytics))
            }
            // Zero or negative flags leave the intent's default flags untouched.
            if (flags > 0) {
                intent.flags = flags
            }
            return intent
        }

        /**
         * Launches the screen from any context, using the same Param rules as makeIntent.
         */
        @JvmOverloads
        @JvmStatic
        fun start(
            context: Context,
            contentNo: String?,
            contentType: String?,
            flags: Int = 0,
            analytics: String? = null
        ) {
            val intent = makeIntent(context, contentNo, contentType, flags, analytics)
            if (flags > 0) {
                intent.flags = flags
            }
            context.startActivity(intent)
        }
    }

    /**
     * Sets up the screen and starts the first full load. Every later load is triggered by refresh,
     * a modify broadcast, an edit result or a request for more replies.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detail_activity)
        val app = ChocoApplication.getInstance()
        if (!app.isLogedInWithMigratedAccount) {
            toast(R.string.str_alert_after_login)
            finish()
        }

        // Saved state takes precedence over the launch extras; both carry the Param under
        // EXTRA_PARAM.
        val bundle = savedInstanceState ?: intent.extras
        if (bundle == null) {
            finish()
            return
        }
        // A bundle without a Param ends the screen before any view wiring happens.
        param = bundle.getParcelable(EXTRA_PARAM)
            ?: run {
                finish()
                return
            }
        timber.d("onCreate(): param=$param")
        // Starts with RESULT_CANCELED and no data until a load succeeds.
        applyState(State.Nothing)

        // The adapter reports user actions through this callback, and the activity turns them into
        // network calls or state updates.
        detailAdapter = DetailAireAdapter(object : DetailAireAdapter.Callback {
            override fun onLike(
                userNo: String,
                contentNo: String,
                contentType: String,
                like: Boolean
            ) {
                sendLike(userNo, contentNo, contentType, like)
            }

            // Like changes update the result state only after a load, so they are ignored while
            // `state` is Nothing or Removed.
            override fun onLikeStateUpdated(like: Boolean, likeCount: Int) {
                val s = state
                if (s is State.Changed) {
                    applyState(s.copy(isLiked = like, likeCount = likeCount))
                }
            }

            override fun onHompyEnter(userNo: String?) {
                openHompy(userNo?.toLongOrNull())
            }

            override fun sendAnalytics(action: String) {
                trackAnalytics(action)
            }

            override fun permissionRequests(text: Int, vararg permissions: String)
                    : Single<Boolean> {
                return this@DetailAireActivity.permissionRequests(text, *permissions)
            }

            override fun resultRequests(intent: Intent, request: Int): Single<ResultEvent> {
                return this@DetailAireActivity.resultRequests(intent, request)
            }

            // Asks for the next reply page. If pendingQuery is empty, because a page is already
            // loading or none is known, nothing happens.
            override fun onMoreReplyRequest() {
                resultHelper()
            }

            // Keeps the reply count in the result in step with the adapter, again only once the
            // state is Changed.
            override fun onReplyCountUpdated(replyCount: Int) {
                val s = state
                if (s is State.Changed) {
                    applyState(s.copy(replyCount = replyCount))
                }
            }

            override fun onReplyRemove(userNo: String?, replyId: Long) {
                removeReply(userNo, replyId)
            }
        })
        findViewById<RecyclerView>(R.id.detail_list).apply {
            adapter = detailAdapter
        }
        // bind() runs after the adapter is attached to the list.
        detailAdapter.bind()
        // The comment box starts inactive and is switched on by updateCommentState once the post
        // and session are known.
        findViewById<CommentView>(R.id.detail_comment).apply {
            inactive()
            canBeLock = false
            callback = object : CommentView.Callback {
                override val attachClient = object : CommentView.AttachClient.Button() {
                    override fun run() {
                        attachGallery()
                    }
                }

                override fun getFragmentManager(): FragmentManager {
                    return supportFragmentManager
                }

                override fun resultRequests(intent: Intent): Single<ResultEvent> {
                    // Results from the comment view come back under their own request code, so
                    // they are not mixed up with the gallery (1003) or edit (1004) requests.
                    return this@DetailAireActivity.resultRequests(intent, 1011)
                }

                // A new attachment part in the comment view is shown in the popup. When the popup
                // is detached, the view's part is detached too, so the two stay in sync.
                override fun onPartChanged(part: CommentPart) {
                    attachComment(part)
                }

                override fun commentSends(model: CommentModel): Completable {
                    return sendComment(model)
                }
            }
        }
        findViewById<CommentPopupView>(R.id.detail_comment_popup).apply {
            callback = object : CommentPopupView.Callback {
                override fun onDetach() {
                    detachComment()
                }
            }
        }

        findViewById<BaseImageView>(R.id.detail_back_btn).apply {
            clicks().bindThrottling().subscribe { finish() }
        }
        // First full load of the post and its replies.
        permissionHelper()

        findViewById<SwipeRefreshLayout>(R.id.detail_refresh).loadSchemeColors()
        findViewById<SwipeRefreshLayout>(R.id.detail_refresh).apply {
            // Pull-to-refresh repeats the full load, which also resets the reply paging.
            refreshes().bindThrottling().subscribe { permissionHelper() }
        }
        findViewById<ActionMenuView>(R.id.detail_menu).apply {
            // The handler reads `detailSet` at click time, so it acts on the most recently loaded
            // post.
            itemClicks().bindThrottling().subscribe { item ->
                handleMenuAction(item.itemId, detailSet)
            }
        }

        // Counts the open only when the caller supplied an analytics label.
        trackAnalytics("Click")
    }

    /**
     * Only the Param is saved. State and loaded data are rebuilt by a new load after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_PARAM, param)
    }

    /**
     * Back first closes an open comment box, and only then leaves the screen.
     */
    override fun onBackPressed() {
        val view = findViewById<CommentView>(R.id.detail_comment)
        if (view.isShowing()) {
            view.hide()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Sends an event with the caller's label as category, the given action and this post's number.
     * Nothing is sent when no label was given.
     */
    private fun trackAnalytics(action: String) {
        param.analytics?.let { label ->
            app.sendAnalyticsEvent(label, action, param.contentNo)
        }
    }

    /**
     * Stores the state and mirrors it into the activity result. Nothing gives RESULT_CANCELED with
     * null data, while Changed or Removed give RESULT_OK with the state under EXTRA_STATE.
     */
    private fun applyState(state: State) {
        this.state = state
        val data = when (state) {
            is State.Nothing -> null
            else -> Intent().apply {
                putExtra(EXTRA_STATE, state)
            }
        }
        setResult(if (data == null) 0 else -1, data)
    }

    /**
     * Starts a full load of this post with a reply page size of 20.
     */
    private fun permissionHelper() {
        val contentNo = param.contentNo
        val contentType = param.contentType
        loadDetail(Query.Content(contentNo, contentType, 20))
    }

    /**
     * Atomically takes the pending reply query, so two quick "more" requests start only one load.
     */
    private fun resultHelper() {
        pendingQuery.getAndSet(null)?.let { query ->
            loadDetail(query)
        }
    }

    /**
     * Runs a full load (Query.Content) or a reply page load (Query.Reply). Only the full load
     * shows the refresh spinner and rebuilds the screen.
     */
    private fun loadDetail(query: Query) {
        val bl = query is Query.Content
        timber.v("loadDetail(): newLoad=$bl")
        // A full load drops the current modify watcher; a new one is registered once the load
        // succeeds.
        if (bl) {
            findViewById<SwipeRefreshLayout>(R.id.detail_refresh).isRefreshing = true
            scopeHelper()
        }
        // A failure reaches updateDetailResult with null data, and pendingQuery keeps its previous
        // value.
        val disposable = query.fetch(this)
            .bind()
            .subscribe({ data ->
                timber.d("loadDetail(): onSuccess")
                // Ids from the response win over those in the query, and the query's ids are used
                // when the response leaves them out.
                val contentNo = data.detailData?.resultData?.contentNo ?: query.contentNo
                val contentType = data.detailData?.resultData?.contentTypeCode ?: query.contentType
                val nextStart = data.replyData?.nextValue
                // The server's next value becomes the search date of the next page. For example, a
                // value of "X" queues Reply(no, type, 20, "X") for the next "more" request.
                pendingQuery.set(Query.Reply(contentNo, contentType, 20, nextStart))
                updateDetailResult(data, bl)
            }, { error ->
                timber.w("loadDetail(): onFailed, $error")
                updateDetailResult(null, bl)
            })
        // Disposing the previous load means that only the latest request can update the screen.
        loadDisposable.getAndSet(disposable)?.dispose()
    }

    /**
     * Applies a load result. A full load either fills the whole screen or closes it with a toast,
     * while a reply load only appends rows.
     */
    private fun updateDetailResult(data: DetailAireData?, newLoad: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.detail_refresh).isRefreshing = false
        if (newLoad) {
            // A server error message on a full load is shown as a toast and ends the screen.
            val errMsg = data?.detailData.errorMessage(this)
            if (!errMsg.isNullOrBlank()) {
                ToastManager.showToast(this, errMsg)
                finish()
                return
            }
            val loginUser = app.loginUser
            // If a set cannot be built from the data and login user, a generic failure toast is
            // shown and the screen ends.
            val detailSet = DetailAireSet.formalize(data, loginUser)
            if (detailSet == null) {
                ToastManager.showToast(this, R.string.str_common_reg_fail)
                finish()
                return
            }
            // The comment box, menu, result state and modify watcher are set before the adapter
            // receives the set.
            updateCommentState(detailSet)
            applyDetailSet(detailSet)
            watchModifyEvent(detailSet.model.contentNo, detailSet.model.contentType)
            detailAdapter.applyDetail(detailSet)
        } else {
            // A reply page that cannot be turned into a model is only logged, and the list stays
            // as it was.
            val appendModel = DetailAireAppendModel.formalize(data?.replyData?.resultData)
            if (appendModel != null) {
                detailAdapter.appendDetail(appendModel)
            } else {
                timber.w("updateDetailResult(): nothing loaded")
            }
        }
    }

    /**
     * Three cases: null set keeps the box inactive, a set with no session user shows the login
     * hint, and a logged-in user can comment.
     */
    private fun updateCommentState(set: DetailAireSet?) {
        if (set == null) {
            findViewById<CommentView>(R.id.detail_comment).apply {
                inactive()
            }
        } else {
            val userNo = set.session?.userNo
            if (userNo.isNullOrBlank()) {
                findViewById<CommentView>(R.id.detail_comment).apply {
                    inactive(R.string.str_alert_after_login)
                }
            } else {
                findViewById<CommentView>(R.id.detail_comment).apply {
                    active()
                }
            }
        }
    }

    /**
     * Rebuilds the menu and owner header from the set and publishes the matching result state.
     */
    private fun applyDetailSet(set: DetailAireSet?) {
        detailSet = set
        // bind menu
        findViewById<ActionMenuView>(R.id.detail_menu).menu.clear()
        // The owner menu is chosen when the set is null or the session user equals the owner. A
        // null session compares null with the owner's number and gets the friend menu.
        val menuType = when {
            set == null || set.session?.userNo == set.model.ownerUserNo -> R.menu.menu_detail_my
            else -> R.menu.menu_detail_friend
        }
        menuInflater.inflate(menuType, findViewById<ActionMenuView>(R.id.detail_menu).menu)

        // owner info
        if (set != null) {
            findViewById<AppCompatTextView>(R.id.detail_profile_nick).apply {
                text = set.model.owner.nickName
            }
            val thumbUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(set.model.owner.profileImageUrl)
            findViewById<BaseImageView>(R.id.detail_profile_thumb).also { v ->
                v.loadProfileImage(thumbUrl, R.drawable.thumb_basic)
            }
            // Tapping the owner header opens the owner's home; a non-numeric owner number is
            // passed as null.
            findViewById<View>(R.id.detail_profile_title).apply {
                clicks().bindThrottling().subscribe {
                    openHompy(set.model.ownerUserNo.toLongOrNull())
                }
            }
            openRelationPopup(set)
        }

        // Copies the fields the caller needs from the model into a Changed state, so the result
        // reflects the freshly loaded post.
        val s = if (set == null) {
            State.Nothing
        } else {
            with(set.model) {
                State.Changed(
                    contentNo = contentNo,
                    contentType = contentType,
                    ownerUserNo = ownerUserNo,
                    auth = readAuth,
                    isLiked = isLiked,
                    likeCount = likeCount,
                    replyCount = replyCount
                )
            }
        }
        applyState(s)
    }

    /**
     * Reloads the whole post when a modify broadcast passes ExtraMatchPredicate for this post's
     * number and type.
     */
    private fun watchModifyEvent(contentNo: String, contentType: String) {
        val disposable = localBroadcastReceives {
            addAction("com.weldedex.minihompy9.RegisterPostService.AIRE_MODIFIED")
        }.filter(ExtraMatchPredicate(contentNo, contentType))
            .bind()
            .subscribe { permissionHelper() }
        // Replacing the previous watcher keeps one subscription per screen.
        modifyDisposable.getAndSet(disposable)?.dispose()
    }

    /**
     * Stops reacting to modify broadcasts while a full load is running.
     */
    private fun scopeHelper() {
        modifyDisposable.getAndSet(null)?.dispose()
    }

    /**
     * Toggles the like through ReactionToggleCallable. On success the adapter gets the flipped
     * flag with true, and on failure it gets the original flag with false plus a toast.
     */
    private fun sendLike(userNo: String, contentNo: String, contentType: String, like: Boolean) {
        timber.v("like()")
        val completable = Completable.defer(
            ReactionToggleCallable(like, contentNo, contentType, userNo)
        )
        completable.bind().subscribe({
            timber.d("like(): onSuccess")
            detailAdapter.updateLike(!like, true)
            trackAnalytics("Like")
        }, { error ->
            timber.w("like(): onFailed, $error")
            detailAdapter.updateLike(like, false)
            this.toast(R.string.str_common_post_fail)
        })
    }

    private fun openHompy(userNo: Long?) {
        timber.v("openHompy()")
        HompyActivityKT.start(this@DetailAireActivity, userNo)
    }

    /**
     * Offers the follow popup only when both tids are present, non-blank and different, and the
     * owner is not already a friend.
     */
    private fun openRelationPopup(set: DetailAireSet) {
        val userTid = set.session?.userTid ?: return
        val targetTid = set.model.targetTid ?: return
        if (userTid.isBlank() || targetTid.isBlank() || userTid == targetTid) {
            return
        }
        if (set.model.isFriend) {
            return
        }
        timber.v("openRelationPopup()")
        // The popup appears 2000 ms after the relation check completes, on the main thread.
        checkRelation(targetTid).delay(
            2000L, AndroidSchedulers.mainThread()
        ).bind().subscribe({
            timber.d("openRelationPopup(): onSuccess")
            // Shown only if no reload has replaced detailSet in the meantime; the comparison is by
            // identity, so even an equal set from a newer load counts as stale.
            if (set === this.detailSet) {
                showRelationPopup(targetTid)
            }
        }, { error ->
            timber.w("openRelationPopup(): onFailed, $error")
        })
    }

    /**
     * Wraps the callback-based RequestIlchonTask in a Completable. The emitter is handed to
     * PopupCompletionListener, which decides when it completes or fails.
     */
    private fun checkRelation(targetTid: String): Completable {
        return Completable.create {
            val listener = PopupCompletionListener(it)
            RequestIlchonTask(this, listener).execute(targetTid)
        }
    }

    /**
     * Grows the popup from zero scale with an overshoot, then wires its three buttons. Each button
     * shrinks it back to zero.
     */
    private fun showRelationPopup(targetTid: String) {
        val container = findViewById<ConstraintLayout>(R.id.detail_relation_popup)
        // Reset to zero first so the grow animation always starts from nothing.
        container.apply {
            scaleX = 0F
            scaleY = 0F
        }
        container.animate()
            .scaleX(1F)
            .scaleY(1F)
            .setInterpolator(OvershootInterpolator())
            .start()

        val followBtn = findViewById<View>(R.id.detail_popup_follow_btn)
        val closeBtn = findViewById<View>(R.id.detail_popup_close_btn)
        val skipBtn = findViewById<View>(R.id.detail_popup_skip_btn)
        followBtn.clicks().bindThrottling().subscribe {
            // 만약 FollowBtn을 클릭하면 화면에서 없어짐.
            findViewById<View>(R.id.detail_relation_popup).apply {
                animate()
                    .scaleX(0F)
                    .scaleY(0F)
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .start()
            }
            PeopleRequest.getInstance().requestDialog(this, targetTid, null, null)
        }
        // Close and skip behave the same: they hide the popup and record the skip through
        // skipRelationPopup.
        Observable.merge(closeBtn.clicks(), skipBtn.clicks())
            .bindThrottling().subscribe {
                findViewById<View>(R.id.detail_relation_popup).apply {
                    animate()
                        .scaleX(0F)
                        .scaleY(0F)
                        .setInterpolator(LinearOutSlowInInterpolator())
                        .start()
                }
                timber.v("showRelationPopup(): Skipping")
                // The skip result is only logged, and the screen does not change on either
                // outcome.
                skipRelationPopup(targetTid)
                    .io()
                    .bind().subscribe({
                        timber.d("showRelationPopup(): Skipping, onSuccess")
                    }, { error ->
                        timber.w("showRelationPopup(): Skipping, onFailed, $error")
                    })
            }
    }

    /**
     * Runs IlchonUpdateAction for the target when subscribed.
     */
    private fun skipRelationPopup(targetTid: String): Completable {
        return Completable.fromAction(IlchonUpdateAction(targetTid))
    }

    /**
     * Maps the selected menu item to its action. Unknown ids do nothing, and each action handles a
     * null set itself.
     */
    private fun handleMenuAction(itemId: Int, detailSet: DetailAireSet?) {
        when (itemId) {
            R.id.action_delete -> promptDetailDeletion(detailSet)
            R.id.action_modify -> modifyDetail(detailSet?.model)
            R.id.action_list -> visitPostList(detailSet?.model)
            R.id.action_home -> visitHompy(detailSet?.model)
            R.id.action_spam_report -> reportDetail(detailSet?.model)
        }
    }

    /**
     * Asks for confirmation and deletes on the positive button. A null set, meaning nothing is
     * loaded, is only logged.
     */
    private fun promptDetailDeletion(detailSet: DetailAireSet?) {
        if (detailSet == null) {
            timber.w("promptDetailDeletion(): set == null")
            return
        }
        val builder = CustomDialogBuilder(this)
        builder.setCustomMessage(R.string.detail_item_delete)
        builder.setCancelableAndOutTouch(true)
        builder.setCustomPositiveButton(R.string.str_live_popup_yes_button, View.OnClickListener {
            deleteDetail(detailSet)
        })
        builder.setCustomNegativeButton(R.string.str_live_popup_no_button,
            DialogDismissListener(builder))
        builder.show()
    }

    /**
     * Deletes the post through the legacy API that matches its type, then reports the outcome by
     * result code.
     */
    private fun deleteDetail(set: DetailAireSet) {
        timber.v("deleteThisDetail()")
        // "AVAT" uses the avatar endpoint, "VODE" and "LVOD" the video endpoint with the session
        // user, and any other type the photo endpoint.
        val request = when (set.model.contentType) {
            "AVAT" -> {
                LegacyApi.avatarDeletionPosts(this, set.model.contentNo)
            }
            "VODE", "LVOD" -> {
                LegacyApi.vodDeletionPosts(
                    this,
                    set.model.contentNo,
                    set.model.contentType,
                    set.session?.userNo
                )
            }
            else -> {
                LegacyApi.photoDeletionPosts(
                    this,
                    set.model.contentNo,
                    set.session?.userNo
                )
            }
        }

        request.bind().subscribe({
            timber.d("deleteThisDetail(): onSuccess, ${it.resultCodeInt}")
            // Code 100 means the post was deleted. 604 has its own message, and any other code
            // shows the server message, or a generic one when it is blank.
            when (it.resultCodeInt) {
                100 -> {
                    // Removed is set before finish so the caller receives RESULT_OK with the
                    // Removed state, and other screens learn of it through the broadcast.
                    applyState(State.Removed(set.model.contentNo, set.model.contentType))
                    sendDeletedBroadcast(set.model.contentNo, set.model.contentType)
                    ToastManager.showToast(this@DetailAireActivity, R.string.alert_item_delete)
                    finish()
                }
                604 -> {
                    ToastManager.showCardToast(
                        this@DetailAireActivity,
                        R.string.str_avat_default_not_delete
                    )
                }
                else -> {
                    val message = it.resultMessage
                    if (message.isNullOrBlank()) {
                        ToastManager.showCardToast(
                            this@DetailAireActivity,
                            R.string.str_common_loading_fail
                        )
                    } else {
                        ToastManager.showCardToast(
                            this@DetailAireActivity,
                            message
                        )
                    }
                }
            }
        }, {
            timber.w("deleteThisDetail(): onFailed, $it")
            ToastManager.showCardToast(this@DetailAireActivity, R.string.str_common_loading_fail)
        })
    }

    /**
     * Deletes a reply and tells the adapter whether to drop it: removeReply(id, true) after
     * success, removeReply(id, false) after any failure.
     */
    private fun removeReply(userNo: String?, replyId: Long) {
        timber.d("removeReply(): $replyId")
        LegacyApi.aireReplyDeletes(this, userNo, "POST", replyId)
            .flatMapCompletable {
                // only a successful result code counts as a removal
                val code = it.resultCodeInt
                // Any code other than 100, such as 604, becomes an error, so the failure branch
                // handles it like a network error.
                if (code == 100) {
                    Completable.complete()
                } else {
                    Completable.error(IllegalStateException("resultCode=$code"))
                }
            }
            .bind().subscribe({
                timber.d("removeReply(): onSuccess")
                ToastManager.showToast(this, R.string.str_detail_reply_deleted)
                detailAdapter.removeReply(replyId, true)
            }, {
                timber.w("removeReply(): onFailed")
                ToastManager.showToast(this, R.string.str_detail_reply_fail)
                detailAdapter.removeReply(replyId, false)
            })
    }

    /**
     * Announces the deletion locally, carrying the post's number and type as extras.
     */
    private fun sendDeletedBroadcast(contentNo: String, contentType: String) {
        val intent = Intent("com.weldedex.minihompy9.RegisterPostService.AIRE_DELETED")
        intent.extraContentNo = contentNo
        intent.extraContentType = contentType
        sendLocalBroadcast(intent)
    }

    /**
     * Opens the edit screen pre-filled from the model and reloads when it returns RESULT_OK.
     * uploadType 3 cannot be edited and only gets a toast.
     */
    private fun modifyDetail(model: DetailAireModel?) {
        if (model == null) {
            timber.w("modifyDetail(): model == null")
            return
        }
        if (model.uploadType != 3) {
            val additionInfo = VodInfo().apply {
                title = model.title
                description = model.bodyText
                widgetseq = model.folder?.id
                // Tags are sent as one comma-joined string, so ["a","b"] becomes "a,b".
                tag = model.tags.joinToString(",")
                userno = model.ownerUserNo
                auth = model.readAuth.toString()
                searchYn = if (model.searchAllowed) "Y" else "N"
            }
            val intent = Intent(this, MoreInfoIntegratedFActivity::class.java).apply {
                putExtra("AddtionalInfoItem", additionInfo)
                putExtra("AddtionalInfoMode", 102)
                putExtra("contentNo", model.contentNo)
                putExtra("KEY_ENTER", "ENTER_VIDEO_MODIFY")
            }
            timber.v("modifyDetail()")
            // Only RESULT_OK triggers a full reload; a cancel or failure is only logged.
            resultRequests(intent, 1004)
                .bind()
                .subscribe({
                    val code = it.component1()
                    timber.d("modifyDetail(): onSuccess, $code")
                    if (code == Activity.RESULT_OK) {
                        permissionHelper()
                    }
                }, {
                    timber.w("modifyDetail(): onFailed, $it")
                })
        } else {
            ToastManager.showCardToast(
                this@DetailAireActivity,
                R.string.str_info_group_live_impossible_to_modify
            )
        }
    }

    /**
     * Opens the owner's post list for this post's folder. A missing or non-numeric folder id is
     * passed as null.
     */
    private fun visitPostList(model: DetailAireModel?) {
        if (model == null) {
            timber.w("visitPostList(): model == null")
            return
        }
        val targetUserTid = model.targetTid
        val userNo = model.ownerUserNo
        val folderId = model.folder?.id?.toLongOrNull()
        startActivity(
            SearchFolderDateActivity.makeIntent(
                this,
                targetUserTid,
                userNo,
                folderId
            )
        )
    }

    /**
     * Opens the owner's home; a non-numeric owner number becomes null.
     */
    private fun visitHompy(model: DetailAireModel?) {
        if (model == null) {
            timber.w("visitHompy(): model == null")
            return
        }
        val userNo = model.ownerUserNo.toLongOrNull()
        openHompy(userNo)
    }

    /**
     * Mails a report link for this post to the help desk, using the long link when shortening
     * gives null.
     */
    private fun reportDetail(model: DetailAireModel?) {
        if (model == null) {
            timber.w("reportDetail(): model == null")
            return
        }
        val url =
            "http://reports.example/sns/reaction/viewDetail?contentNo=" +
                    "${model.contentNo}&contentTypeCode=${model.contentType}"
        ShortenURL.make(url, object : ShortenURL.Result {
            override fun onResponse(shortenedUrl: String?) {
                Utility.sendMailToHelpdesk(
                    this@DetailAireActivity,
                    getString(R.string.str_common_report),
                    shortenedUrl ?: url
                )
            }
        })
    }

    /**
     * Asks for gallery permission, opens the picker and attaches a chosen video to the comment
     * box. A denied permission is turned into an error that is only logged.
     */
    private fun attachGallery() {
        timber.v("attachWithGallery()")
        permissionRequests(R.string.str_permission_function_video_upload, *DefinePermission.Permission.GALLERY)
            .map {
                if (!it) {
                    throw IllegalStateException("permission not granted")
                }
                GalleryActivity.makeIntent(
                    this,
                    1,
                    2,
                    1
                )
            }
            .flatMap {
                resultRequests(it, 1003)
            }
            .bind()
            .subscribe({
                val code = it.component1()
                val data = it.component2()
                timber.d("attachWithGallery(): onSuccess, $code")
                // A cancel, missing data, a blank path or a non-video pick leaves the comment box
                // unchanged.
                if (code == Activity.RESULT_OK) {
                    if (data == null) {
                        return@subscribe
                    }
                    if (data.extraIsVideo) {
                        val path = data.dataString
                        if (path.isNullOrBlank()) {
                            return@subscribe
                        }
                        findViewById<CommentView>(R.id.detail_comment).apply {
                            attach(CommentPart.Movie(path))
                        }
                    } else {
                        timber.w("attachWithGallery(): Only movie files are allowed")
                    }
                }
            }, { error ->
                timber.w("attachWithGallery(): onFailed, $error")
            })
    }

    /**
     * Shows the part chosen in the comment view inside the popup.
     */
    private fun attachComment(part: CommentPart) {
        findViewById<CommentPopupView>(R.id.detail_comment_popup).apply {
            attach(part)
        }
    }

    /**
     * Posts the comment against the current state. The progress group is shown when subscribed and
     * hidden after success or error.
     */
    private fun sendComment(model: CommentModel): Completable {
        return Completable.defer {
            findViewById<Group>(R.id.detail_progress_group).visible()
            val s = state
            // Before a load, or after removal, the state is not Changed, and the send completes
            // without posting anything.
            if (s is State.Changed) {
                val pendingComment = PendingComment(s, model)
                postComment(pendingComment)
            } else {
                Completable.complete()
            }
        }.doAfterTerminate {
            findViewById<Group>(R.id.detail_progress_group).gone()
        }
    }

    /**
     * Sends the reaction first and appends the reply locally only after the server result arrives.
     */
    private fun postComment(pendingComment: PendingComment): Completable {
        return sendReaction(pendingComment)
            .flatMapCompletable { appendReplyLocally(pendingComment, it) }
    }

    /**
     * Picks the request by attachment kind. The progress bar starts indeterminate, and only a
     * movie upload switches it to a percentage.
     */
    private fun sendReaction(pendingComment: PendingComment): Single<AireReactionResult> {
        return Single.defer {
            showProgressIndeterminate()
            val src = when (val part = pendingComment.model.part) {
                is CommentPart.Empty, is CommentPart.Photo -> {
                    val bodyText = pendingComment.model.text
                    if (bodyText.isEmpty()) {
                        Single.error(IllegalStateException("bodyText is Empty"))
                    } else {
                        AllerioOpen.PostResultPosts(
                            pendingComment.state.contentNo,
                            pendingComment.state.contentType,
                            pendingComment.state.ownerUserNo,
                            "POST",
                            null,
                            null,
                            null,
                            bodyText,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                        ).fetch()
                    }
                }
                is CommentPart.Acticon -> {
                    // The history is saved before posting, and andThen means that a failed save
                    // stops the post.
                    saveActiconHistory(part).andThen(
                        AllerioOpen.PostResultPosts(
                            pendingComment.state.contentNo,
                            pendingComment.state.contentType,
                            pendingComment.state.ownerUserNo,
                            "POST",
                            part.contentNo,
                            "AVAT",
                            "",
                            pendingComment.model.text,
                            "60", null,
                            part.thumbnail,
                            null,
                            null,
                            part.content.animation,
                            part.thumbnail2d
                        ).fetch()
                    )
                }
                is CommentPart.Avatar -> {
                    // Like the acticon case, but the avatar's own type and origin are sent instead
                    // of the fixed "60".
                    saveAvatarHistory(part).andThen(
                        AllerioOpen.PostResultPosts(
                            pendingComment.state.contentNo,
                            pendingComment.state.contentType,
                            pendingComment.state.ownerUserNo,
                            "POST",
                            part.content.contentNo,
                            "AVAT",
                            "",
                            pendingComment.model.text,
                            part.content.avatarType,
                            part.avatarOrigin,
                            part.content.thumbnail,
                            null,
                            null,
                            part.content.animation,
                            part.thumbnail2d
                        ).fetch()
                    )
                }
                is CommentPart.Movie -> {
                    // Movie replies are uploaded as a file with progress events, which
                    // trackUploadProgress turns into the final result.
                    AireUpload.PostMovie(
                        pendingComment.state.contentNo,
                        pendingComment.state.contentType,
                        pendingComment.state.ownerUserNo,
                        4,
                        true,
                        0,
                        pendingComment.model.text,
                        File(part.content.path)
                    ).progress()
                        .trackUploadProgress()
                }
            }
            src
        }
    }

    /**
     * Records the acticon in local avatar use history, with type "60", when subscribed.
     */
    private fun saveActiconHistory(part: CommentPart.Acticon): Completable {
        return Completable.fromAction {
            val item = AvatarListItem().apply {
                avtNo = part.acticonNo
                product_seq = part.contentNo
                avtType = "60"
                animatedImg = part.content.animation
                thumb = part.thumbnail
                thumbOriImage2d = part.thumbnail2d
                title = part.titleText
            }
            DBTblAvatarUseHistoryApi(this).insert(item)
        }
    }

    /**
     * Records the avatar in local avatar use history, keeping its own type, origin and sound path.
     */
    private fun saveAvatarHistory(part: CommentPart.Avatar): Completable {
        return Completable.fromAction {
            val item = AvatarListItem().apply {
                avtNo = part.content.contentNo
                avtType = part.content.avatarType
                thumb = part.content.thumbnail
                animatedImg = part.content.animation
                soundPath = part.content.soundPath
                thumbOriImage2d = part.thumbnail2d
                avtType1 = part.avatarOrigin
                title = part.titleText
            }
            DBTblAvatarUseHistoryApi(this).insert(item)
        }
    }

    /**
     * Shows progress from an upload stream and yields the value of its final Progress.Result.
     */
    private fun <T> Observable<Progress<T>>.trackUploadProgress(): Single<T> {
        // Throttling with LATEST keeps the bar from redrawing for every chunk while still
        // delivering the newest event.
        return this.throttle(Emit.LATEST)
            .doOnNext {
                when (it) {
                    is Progress.Send -> updateUploadProgress(it.current, it.total)
                    else -> showProgressIndeterminate()
                }
            }
            .lastOrError()
            .flatMap {
                // The last event must be a Result. A stream that ends on another event fails with
                // "result not found", and an empty one fails in lastOrError.
                if (it is Progress.Result) {
                    Single.just(it.value)
                } else {
                    Single.error(IllegalStateException("result not found"))
                }
            }
    }

    /**
     * Adds the new reply to the list without reloading, using the server's reactSeq as its id and
     * the current time as its date.
     */
    private fun appendReplyLocally(pendingComment: PendingComment, result: AireReactionResult)
            : Completable {
        return Completable.fromAction {
            showProgressIndeterminate()
            // A result without data fails the send, so no reply row is added.
            val resultData = result.resultData
                ?: throw IllegalStateException("replyId == null")
            val replyId = resultData.reactSeq
            detailAdapter.appendReply(
                ComposeAireReplyModel(
                    replyId = replyId,
                    date = System.currentTimeMillis(),
                    bodyText = pendingComment.model.text,
                    bodyContent = pendingComment.model.part.content
                )
            )
            trackAnalytics("Reply")
        }
    }

    /**
     * Switches the bar to indeterminate and clears the percentage text.
     */
    private fun showProgressIndeterminate() {
        findViewById<MaterialProgressBar>(R.id.detail_progress_bar)
            .isIndeterminate = true
        findViewById<AppCompatTextView>(R.id.detail_progress_text)
            .text = ""
    }

    /**
     * Scales current/total to the bar's max and shows the percentage. For example, max 100,
     * current 30 and total 120 give p = 25 and "25%".
     */
    private fun updateUploadProgress(current: Long, total: Long) {
        findViewById<MaterialProgressBar>(R.id.detail_progress_bar)
            .isIndeterminate = false
        val max = findViewById<MaterialProgressBar>(R.id.detail_progress_bar).max
        // total 0 gives 0 and avoids dividing by zero. The multiplication happens in Long before
        // the division, so large byte counts keep their precision.
        val p = if (total == 0L) 0 else (max * current / total).toInt()
        // With max 10000, current 1 and total 3, p is 3333 and the text is "33%".
        val text = "${(p * 100.0f / max).roundToInt()}%"
        findViewById<MaterialProgressBar>(R.id.detail_progress_bar)
            .progress = p
        findViewById<AppCompatTextView>(R.id.detail_progress_text)
            .text = text
    }

    /**
     * Clears the attachment in the comment view when the popup is detached.
     */
    private fun detachComment() {
        val view = findViewById<CommentView>(R.id.detail_comment)
        view.detach()
    }

    /**
     * Holds the state as it was when the send began, so the reply goes to that post even if the
     * state changes later.
     */
    class PendingComment(val state: State.Changed, val model: CommentModel)

    /**
     * A request for post data. Content loads the post and its first replies, while Reply loads one
     * further page.
     */
    abstract class Query(open val contentNo: String, open val contentType: String) {
        abstract fun fetch(context: Context): Single<DetailAireData>

        data class Reply(
            override val contentNo: String,
            override val contentType: String,
            val listSize: Int,
            val searchDate: String?
        ) : Query(contentNo, contentType) {
            // Fetches one page starting at searchDate and wraps it with null detail data, so
            // loadDetail falls back to this query's ids.
            override fun fetch(context: Context): Single<DetailAireData> {
                return LegacyApi.jjangListPosts(
                    context,
                    contentNo,
                    contentType,
                    listSize,
                    searchDate,
                    false
                ).map { DetailAireData(null, null, it) }
            }
        }

        /**
         * A full load. The detail is fetched first, then both reply lists for the ids it reports.
         */
        data class Content(
            override val contentNo: String,
            override val contentType: String,
            val listSize: Int
        ) : Query(contentNo, contentType) {

            /**
             * The two list fetches run together in zip, and DetailAireDataZipper combines them
             * with the detail.
             */
            override fun fetch(context: Context): Single<DetailAireData> {
                return LegacyApi.storyDetailPosts(context, contentNo, contentType)
                    .flatMap { detailData ->
                        val detailNo = detailData.resultData?.contentNo ?: contentNo
                        val detailType = detailData.resultData?.contentTypeCode ?: contentType
                        Single.zip(
                            fetchJjangList(context, detailNo, detailType, true),
                            fetchJjangList(context, detailNo, detailType, false),
                            DetailAireDataZipper(detailData)
                        )
                    }
            }

            /**
             * Fetches the first reply page (empty search date) for one value of compositions. A
             * failure becomes ReplyData(null), so one failed list does not fail the whole load.
             */
            private fun fetchJjangList(
                context: Context,
                contentNo: String,
                contentType: String,
                compositions: Boolean
            ): Single<ReplyData> {
                return LegacyApi.jjangListPosts(
                    context,
                    contentNo,
                    contentType,
                    listSize,
                    "",
                    compositions
                ).map { ReplyData(it) }
                    .onErrorReturnItem(ReplyData(null))
            }

            /**
             * Wraps a possibly missing reply list so that a failed fetch can still be passed to
             * zip as a value.
             */
            data class ReplyData(val data: GoodnReplyContents?) {
                override fun toString(): String = "Jjang(data=$data)"
            }
        }
    }

    /**
     * The launch arguments: post number and type, plus an optional analytics label used by
     * trackAnalytics.
     */
    @Parcelize
    data class Param(
        val contentNo: String,
        val contentType: String,
        val analytics: String?
    ) : Parcelable

    /**
     * The outcome returned to the caller under EXTRA_STATE. It is Parcelable so it can travel in
     * the result intent.
     */
    sealed class State : Parcelable {

        @Parcelize
        object Nothing : State()

        /**
         * The post as last known here. Like and reply counts are updated as the user acts.
         */
        @Parcelize
        data class Changed(
            val contentNo: String,
            val contentType: String,
            val ownerUserNo: String,
            val auth: Int,
            val isLiked: Boolean,
            val likeCount: Int,
            val replyCount: Int
        ) : State()

        /**
         * Set only after a successful deletion, just before the screen finishes.
         */
        @Parcelize
        data class Removed(
            val contentNo: String,
            val contentType: String
        ) : State()
    }
}
