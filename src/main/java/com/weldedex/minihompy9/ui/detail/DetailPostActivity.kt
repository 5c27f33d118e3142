/*
 * Shows one post with its likes and replies and lets the viewer like it, reply to it, delete it or
 * edit it. loadDetail fetches either the whole post (Query.Content) or the next reply page
 * (Query.Reply). updateDetailResult turns the data into a DetailPostSet or an append model and
 * hands it to DetailPostAdapter, whose Callback routes likes, reply removal, paging and the reply
 * target back here. A comment goes through sendComment, buildReplyParts (uploads), postComment and
 * appendReplyLocally. Every change is kept in state and copied into the activity result by
 * applyState.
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
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.utils.Utility
import com.allerio.apps.popcorn.utils.permission.DefinePermission
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.weldedex.minihompy.detail.RequestIlchonTask
import com.weldedex.minihompy.detail.data.DetailData
import com.weldedex.minihompy.detail.data.ReplyItemData
import com.weldedex.minihompy.user.UserManager
import com.weldedex.minihompy.write.upload.HttpUploadImageUtil
import com.weldedex.minihompy9.app.api.ApiManager
import com.weldedex.minihompy9.app.api.progress.Progress
import com.weldedex.minihompy9.app.extraHomeId
import com.weldedex.minihompy9.app.extraIsVideo
import com.weldedex.minihompy9.app.extraPathList
import com.weldedex.minihompy9.app.extraPostId
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.util.Emit
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.io
import com.weldedex.minihompy9.common.util.localBroadcastReceives
import com.weldedex.minihompy9.common.util.sendLocalBroadcast
import com.weldedex.minihompy9.common.util.throttle
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.remote.allerio.AireImage
import com.weldedex.minihompy9.remote.allerio.AireUpload
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.ui.common.CommentPopupView
import com.weldedex.minihompy9.ui.common.CommentView
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.common.loadSchemeColors
import com.weldedex.minihompy9.ui.common.toast
import com.weldedex.minihompy9.ui.common.vm.CommentModel
import com.weldedex.minihompy9.ui.common.vm.CommentPart
import com.weldedex.minihompy9.ui.compose.ComposePostActivity
import com.weldedex.minihompy9.ui.compose.vm.ComposePostModel
import com.weldedex.minihompy9.ui.compose.vm.ComposePostReplyModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostAppendModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostModel
import com.weldedex.minihompy9.ui.detail.vm.DetailPostReplyPart
import com.weldedex.minihompy9.ui.detail.vm.DetailPostSet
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
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt

/**
 * A photo or text post of a home, with its likes and replies. The post twin of DetailAireActivity:
 * it reports what changed (Changed / Removed) to the caller under EXTRA_STATE.
 */
class DetailPostActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the first load starts, because the load handlers and the comment
     * flow call into it.
     */
    private lateinit var detailAdapter: DetailPostAdapter
    /**
     * The set of the latest full load; menu actions and the delayed relation popup read it.
     */
    private var detailSet: DetailPostSet? = null

    /**
     * In this class it is used only for the user number sent with movie uploads.
     */
    private val app = ChocoApplication.getInstance()
    /**
     * Only the latest detail or reply load stays live.
     */
    private val loadDisposable = AtomicReference<Disposable?>(null)
    /**
     * The next reply page, handed out once with getAndSet(null).
     */
    private val pendingQuery = AtomicReference<Query?>(null)
    /**
     * Reloads the post when it is edited elsewhere; armed after a successful full load.
     */
    private val modifyDisposable = AtomicReference<Disposable?>(null)
    /**
     * Parent reply of the next comment. Null posts a top-level comment.
     */
    private var workingReplyId: Long? = null

    /**
     * Restored from the saved bundle or the starting intent; when it is missing the screen
     * finishes before anything else runs.
     */
    private lateinit var param: Param
    /**
     * Assigned only in applyState, so the activity result always matches it.
     */
    private lateinit var state: State

    companion object {
        /**
         * Key for Param both in the starting intent and in the saved instance state.
         */
        const val EXTRA_PARAM = "EXTRA_PARAM"
        /**
         * Key under which the caller receives the State in the result intent.
         */
        const val EXTRA_STATE = "EXTRA_STATE"

        @JvmOverloads
        @JvmStatic
        fun makeIntent(context: Context, homeId: String?, postId: String?, flags: Int = 0): Intent {
            // Without both ids no EXTRA_PARAM is put, and the started activity finishes at once.
            val intent = Intent(context, DetailPostActivity::class.java)
            if (!homeId.isNullOrBlank() && !postId.isNullOrBlank()) {
                intent.putExtra(EXTRA_PARAM, Param(homeId, postId))
            }
            // Only positive values are applied, so the default 0 leaves the intent's flags alone.
            if (flags > 0) {
                intent.flags = flags
            }
            return intent
        }

        /**
         * Builds the intent with makeIntent and starts it without waiting, so the State put in the
         * result only reaches callers that start makeIntent for a result.
         */
        @JvmOverloads
        @JvmStatic
        fun start(context: Context, homeId: String?, postId: String?, flags: Int = 0) {
            context.startActivity(makeIntent(context, homeId, postId, flags))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detail_activity)

        // A saved bundle wins over the intent, so a recreated screen reuses the Param it saved.
        val bundle = savedInstanceState ?: intent.extras
        if (bundle == null) {
            finish()
            return
        }
        param = bundle.getParcelable(EXTRA_PARAM)
            ?: run {
                finish()
                return
            }
        timber.d("onCreate(): param=$param")
        // Starting at Nothing makes the result RESULT_CANCELED until a full load succeeds.
        applyState(State.Nothing)

        // The adapter's callbacks route permission and result requests, paging, likes, reply
        // removal and the reply target back to this activity.
        detailAdapter = DetailPostAdapter(object : DetailPostAdapter.Callback {
            override fun permissionRequests(function: Int, vararg permissions: String): Single<Boolean> {
                return this@DetailPostActivity.permissionRequests(function, *permissions)
            }

            override fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent> {
                return this@DetailPostActivity.resultRequests(intent, requestCode)
            }

            // Counts only update the result while the state is Changed; before the first load they
            // are dropped.
            override fun onLikeStateUpdated(isLiked: Boolean, likeCount: Int) {
                val s = state
                if (s is State.Changed) {
                    applyState(s.copy(isLiked = isLiked, likeCount = likeCount))
                }
            }

            override fun onReplyCountUpdated(replyCount: Int) {
                val s = state
                if (s is State.Changed) {
                    applyState(s.copy(replyCount = replyCount))
                }
            }

            override fun onMoreReplyRequest() {
                loadMoreReplies()
            }

            override fun onLike(homeId: String, postId: String, isLiked: Boolean) {
                sendLike(homeId, postId, isLiked)
            }

            override fun onReplyRemove(homeId: String, postId: String, replyId: Long) {
                removeReply(homeId, postId, replyId)
            }

            override fun onWorkingReplyUpdated(replyId: Long?, isSecret: Boolean) {
                updateWorkingReply(replyId, isSecret)
            }
        })
        findViewById<RecyclerView>(R.id.detail_list).apply {
            adapter = detailAdapter
        }
        detailAdapter.bind()
        findViewById<CommentView>(R.id.detail_comment).apply {
            // The comment box starts inactive, and updateCommentState activates it after the first
            // successful full load.
            inactive()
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
                    // Results started from the comment box use request code 1011, and the gallery
                    // picker below uses 1002.
                    return this@DetailPostActivity.resultRequests(intent, 1011)
                }

                // The box and the popup are kept in step through attachComment and detachComment:
                // a part picked in the box is shown in the popup, and detaching it in the popup
                // removes it from the box.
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
        // The first full load starts here; pull-to-refresh below runs the same loadContent.
        loadContent()

        findViewById<SwipeRefreshLayout>(R.id.detail_refresh).apply {
            loadSchemeColors()
            refreshes().bindThrottling().subscribe { loadContent() }
        }
        // Menu actions get whatever detailSet holds at click time, which is null before the first
        // load succeeds.
        findViewById<ActionMenuView>(R.id.detail_menu).apply {
            itemClicks().bindThrottling().subscribe { item ->
                handleMenuAction(item.itemId, detailSet)
            }
        }
    }

    /**
     * Only Param is saved; state, detailSet and the reply target are rebuilt by the new load that
     * onCreate starts.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_PARAM, param)
    }

    override fun onBackPressed() {
        // Back closes an open comment box first.
        val view = findViewById<CommentView>(R.id.detail_comment)
        if (view.isShowing()) {
            view.hide()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Nothing gives RESULT_CANCELED with no data; Changed or Removed give RESULT_OK with the state
     * under EXTRA_STATE.
     */
    private fun applyState(state: State) {
        this.state = state
        val data = when (state) {
            is State.Nothing -> null
            else -> Intent().apply {
                putExtra(EXTRA_STATE, state)
            }
        }
        setResult(if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
    }

    /**
     * Called by the adapter when a reply is picked as the target or the target is cleared. A
     * target passes isSecret to lock and focuses the box; a cleared target hides the box.
     */
    private fun updateWorkingReply(replyId: Long?, isSecret: Boolean) {
        workingReplyId = replyId
        val view = findViewById<CommentView>(R.id.detail_comment)
        if (replyId != null) {
            view.lock(isSecret)
            view.focus()
        } else {
            view.hide()
        }
    }

    /**
     * Always a full reload from param; the first load, pull-to-refresh and the POST_UPDATED
     * broadcast all come here.
     */
    private fun loadContent() {
        loadDetail(Query.Content(param.homeId, param.postId))
    }

    /**
     * getAndSet(null) gives the stored page to one caller only, so repeated requests before a load
     * finishes start nothing. A page is stored only when a load succeeds, so after a failed load
     * paging waits for the next successful load.
     */
    private fun loadMoreReplies() {
        pendingQuery.getAndSet(null)?.let { query ->
            loadDetail(query)
        }
    }

    private fun loadDetail(query: Query) {
        // Only a Content query is a full load. It shows the refresh spinner and drops the modify
        // watcher, which watchModifyEvent sets up again after success.
        val newLoad = query is Query.Content
        timber.v("loadDetail(): newLoad=$newLoad")
        if (newLoad) {
            findViewById<SwipeRefreshLayout>(R.id.detail_refresh).isRefreshing = true
            modifyDisposable.getAndSet(null)?.dispose()
        }
        val disposable = query.fetch(this)
            .bind()
            .subscribe({ data ->
                timber.d("loadDetail(): onSuccess")
                // The next page asks for 20 replies after the last loaded comment.
                val lastComment = data.commentList?.lastOrNull()
                // When the response has no comments, lastId and parentId are both null in the
                // stored query.
                pendingQuery.set(
                    Query.Reply(query.homeId, query.postId, 20, lastComment?.identity, lastComment?.parentId)
                )
                updateDetailResult(data, newLoad)
            }, { error ->
                timber.w("loadDetail(): onFailed, $error")
                updateDetailResult(null, newLoad)
            })
        // The new subscription takes the slot and the previous one is disposed, so a result from
        // an older query never arrives after a newer query starts.
        loadDisposable.getAndSet(disposable)?.dispose()
    }

    private fun updateDetailResult(data: DetailData?, newLoad: Boolean) {
        // The spinner stops after both success and failure, for either kind of load.
        findViewById<SwipeRefreshLayout>(R.id.detail_refresh).isRefreshing = false
        if (newLoad) {
            // A failed full load closes the screen; a failed append leaves the list as it is.
            val set = DetailPostSet.formalize(data, UserManager.getUser(this))
            if (set == null) {
                ToastManager.showToast(this, R.string.str_common_reg_fail)
                finish()
                return
            }
            // applyDetailSet sets state to Changed before the adapter gets the set, so like and
            // reply count callbacks from the adapter from here on update the result instead of
            // being dropped.
            updateCommentState(set)
            applyDetailSet(set)
            watchModifyEvent(set.model.ownerTid, set.model.postId)
            detailAdapter.applyDetail(set)
        } else {
            // After a failed request data is null here.
            val appendModel = DetailPostAppendModel.formalize(data)
            if (appendModel != null) {
                detailAdapter.appendDetail(appendModel)
            } else {
                timber.w("updateDetailResult(): nothing loaded")
            }
        }
    }

    /**
     * No session gives the login prompt; a post whose commentWriteAuth is 1 allows no replies.
     */
    private fun updateCommentState(set: DetailPostSet) {
        val view = findViewById<CommentView>(R.id.detail_comment)
        when {
            // The session check comes first, so a signed-out viewer sees the login prompt even on
            // a post that allows no replies.
            set.session?.homeId.isNullOrBlank() -> view.inactive(R.string.str_alert_after_login)
            set.model.writeAuth == 1 -> view.inactive(R.string.detail_no_allow_reply_hint)
            else -> view.active()
        }
    }

    private fun applyDetailSet(set: DetailPostSet) {
        detailSet = set
        val menuView = findViewById<ActionMenuView>(R.id.detail_menu)
        // The menu is cleared before inflating, so repeated reloads do not stack items.
        menuView.menu.clear()
        // The owner menu needs the session home id to equal ownerTid; with no session the friend
        // menu is used.
        val menuType = if (set.session?.homeId == set.model.ownerTid) R.menu.menu_detail_my else R.menu.menu_detail_friend
        menuInflater.inflate(menuType, menuView.menu)

        findViewById<AppCompatTextView>(R.id.detail_profile_nick).apply {
            text = set.model.owner.nickname
        }
        findViewById<BaseImageView>(R.id.detail_profile_thumb).loadProfileImage(set.model.owner.image, R.drawable.thumb_basic)
        findViewById<View>(R.id.detail_profile_title).apply {
            clicks().bindThrottling().subscribe {
                openHompy(set.model.ownerTid)
            }
        }
        // Runs on every full load, refreshes included; the popup's own check drops a result that
        // belongs to an older set.
        openRelationPopup(set)

        // State is rebuilt from the fresh model on each full load, replacing earlier counts; auth
        // takes the model's readAuth.
        with(set.model) {
            applyState(
                State.Changed(
                    homeId = ownerTid,
                    postId = postId,
                    auth = readAuth,
                    isLiked = isLiked,
                    likeCount = likeCount,
                    replyCount = replyCount
                )
            )
        }
    }

    private fun watchModifyEvent(homeId: String, postId: String) {
        // Only a POST_UPDATED broadcast whose home and post extras match this post triggers a
        // reload; the new subscription replaces and disposes any earlier watcher.
        val disposable = localBroadcastReceives {
            addAction("com.weldedex.minihompy9.RegisterPostService.POST_UPDATED")
        }.filter { it.extraHomeId == homeId && it.extraPostId == postId }
            .bind()
            .subscribe { loadContent() }
        modifyDisposable.getAndSet(disposable)?.dispose()
    }

    private fun sendLike(homeId: String, postId: String, isLiked: Boolean) {
        timber.v("like(): isLiked=$isLiked")
        // A like request carries the session home id; without one no request is made and the
        // adapter gets the old state with false.
        val sessionTid = detailSet?.session?.homeId
        if (sessionTid.isNullOrBlank()) {
            timber.w("like(): sessionTid is blank")
            detailAdapter.updateLike(isLiked, false)
            return
        }
        // A liked post is unliked, any other is liked.
        val request = if (isLiked) {
            // Unliking and liking use different APIs; only completion matters, so both are reduced
            // to a Completable.
            WeldedexOpen.DeleteLike(homeId, postId).fetch().ignoreElement()
        } else {
            LegacyApi.postLikePosts(this, homeId, postId, sessionTid).ignoreElement()
        }
        request.bind().subscribe({
            timber.d("like(): onSuccess")
            // On success the adapter gets the flipped state and true; on failure it gets the old
            // state and false, and a toast is shown.
            detailAdapter.updateLike(!isLiked, true)
        }, { error ->
            timber.w("like(): onFailed, $error")
            detailAdapter.updateLike(isLiked, false)
            toast(R.string.str_common_post_fail)
        })
    }

    private fun removeReply(homeId: String, postId: String, replyId: Long) {
        timber.d("removeReply(): $replyId")
        // A server answer other than "1" becomes an error carrying that result, so it takes the
        // same failure path as a network error.
        LegacyApi.deleteComment(this, homeId, postId, replyId)
            .flatMapCompletable {
                // Only the result "1" counts as removed.
                if (it.result == "1") Completable.complete()
                else Completable.error(IllegalStateException("result=${it.result}"))
            }
            .bind().subscribe({
                timber.d("removeReply(): onSuccess")
                ToastManager.showToast(this, R.string.str_detail_reply_deleted)
                // The adapter is told both outcomes; the boolean says whether the reply was really
                // removed.
                detailAdapter.removeReply(replyId, true)
            }, {
                timber.w("removeReply(): onFailed, $it")
                ToastManager.showToast(this, R.string.str_detail_reply_fail)
                detailAdapter.removeReply(replyId, false)
            })
    }

    private fun openHompy(homeId: String?) {
        timber.v("openHompy()")
        HompyActivityKT.start(this, homeId)
    }

    private fun openRelationPopup(set: DetailPostSet) {
        // Only a signed-in visitor of someone else's post who is not yet a friend sees the popup.
        val userTid = set.session?.homeId ?: return
        val targetTid = set.model.ownerTid
        if (userTid.isBlank() || targetTid.isBlank() || userTid == targetTid) return
        if (set.model.isFriend) return
        timber.v("openRelationPopup()")
        // The popup appears 2000 ms after the relation check completes, timed on the main thread.
        checkRelation(targetTid)
            .delay(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .bind().subscribe({
                timber.d("openRelationPopup(): onSuccess")
                // A reload in the meantime replaces the set, and the stale popup is dropped.
                if (set === this.detailSet) {
                    showRelationPopup(targetTid)
                }
            }, { error ->
                timber.w("openRelationPopup(): onFailed, $error")
            })
    }

    /**
     * Wraps the callback-based RequestIlchonTask in a Completable by handing its emitter to
     * PopupCompletionListener; only a completion leads to showRelationPopup, and an error is just
     * logged.
     */
    private fun checkRelation(targetTid: String): Completable {
        return Completable.create {
            RequestIlchonTask(this, PopupCompletionListener(it)).execute(targetTid)
        }
    }

    private fun showRelationPopup(targetTid: String) {
        val container = findViewById<ConstraintLayout>(R.id.detail_relation_popup)
        // Scale starts at 0, so the popup grows in with an overshoot.
        container.scaleX = 0F
        container.scaleY = 0F
        container.animate()
            .scaleX(1F)
            .scaleY(1F)
            .setInterpolator(OvershootInterpolator())
            .start()

        // Follow hides the popup and opens the PeopleRequest dialog for targetTid.
        findViewById<View>(R.id.detail_popup_follow_btn).clicks().bindThrottling().subscribe {
            hideRelationPopup()
            PeopleRequest.getInstance().requestDialog(this, targetTid, null, null)
        }
        // Close and skip share one handler: both hide the popup and run IlchonUpdateAction for
        // targetTid through io(), and its outcome is only logged.
        Observable.merge(
            findViewById<View>(R.id.detail_popup_close_btn).clicks(),
            findViewById<View>(R.id.detail_popup_skip_btn).clicks()
        ).bindThrottling().subscribe {
            hideRelationPopup()
            timber.v("showRelationPopup(): Skipping")
            Completable.fromAction(IlchonUpdateAction(targetTid))
                .io()
                .bind().subscribe({
                    timber.d("showRelationPopup(): Skipping, onSuccess")
                }, { error ->
                    timber.w("showRelationPopup(): Skipping, onFailed, $error")
                })
        }
    }

    private fun hideRelationPopup() {
        // Only shrinks the popup to scale 0; its visibility is left unchanged.
        findViewById<View>(R.id.detail_relation_popup).animate()
            .scaleX(0F)
            .scaleY(0F)
            .setInterpolator(LinearOutSlowInInterpolator())
            .start()
    }

    private fun handleMenuAction(itemId: Int, set: DetailPostSet?) {
        // Ids not listed here are ignored; with a null set each action logs or does nothing.
        when (itemId) {
            R.id.action_delete -> promptDeletion(set)
            R.id.action_modify -> modifyPost(set?.model)
            R.id.action_list -> visitPostList(set?.model)
            R.id.action_home -> set?.model?.let { openHompy(it.ownerTid) }
            R.id.action_spam_report -> reportPost(set?.model)
        }
    }

    private fun promptDeletion(set: DetailPostSet?) {
        if (set == null) {
            timber.w("promptDeletion(): set == null")
            return
        }
        val builder = CustomDialogBuilder(this)
        builder.setCustomMessage(R.string.detail_item_delete)
        builder.setCancelableAndOutTouch(true)
        // Deletion starts only from the positive button; the negative button is handled by
        // DialogDismissListener.
        builder.setCustomPositiveButton(R.string.str_live_popup_yes_button, View.OnClickListener {
            deletePost(set.model)
        })
        builder.setCustomNegativeButton(R.string.str_live_popup_no_button, DialogDismissListener(builder))
        builder.show()
    }

    private fun deletePost(model: DetailPostModel) {
        timber.v("deletePost()")
        LegacyApi.deletePost(this, model.ownerTid, model.postId).bind().subscribe({
            timber.d("deletePost(): onSuccess, result=${it.result}")
            // Only the result "1" counts as deleted.
            if (it.result != "1") {
                ToastManager.showCardToast(this, R.string.str_common_loading_fail)
                return@subscribe
            }
            // Removed is applied before finish, because the result has to be set before the
            // activity finishes; the POST_DELETED broadcast carries this home and post to any
            // listener.
            applyState(State.Removed(model.ownerTid, model.postId))
            sendLocalBroadcast(Intent("com.weldedex.minihompy9.RegisterPostService.POST_DELETED").apply {
                extraHomeId = model.ownerTid
                extraPostId = model.postId
            })
            ToastManager.showToast(this, R.string.alert_item_delete)
            finish()
        }, {
            timber.w("deletePost(): onFailed, $it")
            ToastManager.showCardToast(this, R.string.str_common_loading_fail)
        })
    }

    private fun modifyPost(model: DetailPostModel?) {
        if (model == null) {
            timber.w("modifyPost(): model == null")
            return
        }
        // The edited post is uploaded by RegisterPostService, whose POST_UPDATED broadcast reloads
        // this screen.
        startActivity(ComposePostActivity.makeModifyIntent(this, ComposePostModel.formalize(model), false))
    }

    private fun visitPostList(model: DetailPostModel?) {
        val folder = model?.folder
        if (folder == null) {
            timber.w("visitPostList(): folder == null")
            return
        }
        // The same folder search the description row opens.
        startActivity(SearchFolderDateActivity.makeIntent(this, model.ownerTid, model.owner.userNo, folder.folder.id))
    }

    private fun reportPost(model: DetailPostModel?) {
        if (model == null) {
            timber.w("reportPost(): model == null")
            return
        }
        // The unshortened URL is used when shortening yields null.
        val url = "http://cy.weldedex.com/home/${model.ownerTid}/post/${model.postId}"
        // The mail is sent from the ShortenURL callback, so nothing happens until that call
        // answers.
        ShortenURL.make(url, object : ShortenURL.Result {
            override fun onResponse(shortenedUrl: String?) {
                Utility.sendMailToHelpdesk(
                    this@DetailPostActivity,
                    getString(R.string.str_common_report),
                    shortenedUrl ?: url
                )
            }
        })
    }

    private fun attachGallery() {
        timber.v("attachWithGallery()")
        // A denied permission becomes an error, so the gallery never opens and the error is only
        // logged.
        permissionRequests(R.string.str_permission_function_photo_upload, *DefinePermission.Permission.GALLERY)
            .map {
                if (!it) throw IllegalStateException("permission not granted")
                GalleryActivity.makeIntent(this, 1, 0, 1)
            }
            .flatMap { resultRequests(it, 1002) }
            .bind()
            .subscribe({
                // component1 and component2 give the ResultEvent's result code and data intent.
                val code = it.component1()
                val data = it.component2()
                timber.d("attachWithGallery(): onSuccess, $code")
                // A cancelled pick or missing data is ignored without a message.
                if (code != Activity.RESULT_OK || data == null) return@subscribe
                // A video comes back as the data string; photos in the path list, first one used.
                val part = if (data.extraIsVideo) {
                    val path = data.dataString
                    if (path.isNullOrBlank()) return@subscribe
                    CommentPart.Movie(path)
                } else {
                    val path = data.extraPathList?.firstOrNull()
                    if (path.isNullOrBlank()) return@subscribe
                    CommentPart.Photo(path)
                }
                // The picked part is handed to the comment box.
                findViewById<CommentView>(R.id.detail_comment).attach(part)
            }, { error ->
                timber.w("attachWithGallery(): onFailed, $error")
            })
    }

    private fun attachComment(part: CommentPart) {
        findViewById<CommentPopupView>(R.id.detail_comment_popup).attach(part)
    }

    private fun detachComment() {
        findViewById<CommentView>(R.id.detail_comment).detach()
    }

    private fun sendComment(model: CommentModel): Completable {
        // defer shows the progress group and reads state when the send is subscribed, not when the
        // Completable is built.
        return Completable.defer {
            findViewById<Group>(R.id.detail_progress_group).visible()
            val s = state
            // The reply target is read when the send starts.
            if (s is State.Changed) {
                val pending = PendingComment(s, workingReplyId, model)
                buildReplyParts(pending).flatMapCompletable { parts -> postComment(pending, parts) }
            } else {
                // Before the first load nothing is sent, yet the send still completes.
                Completable.complete()
            }
        }.doAfterTerminate {
            // Hidden after both success and error.
            findViewById<Group>(R.id.detail_progress_group).gone()
        }
    }

    /**
     * The attached part (uploaded first when it is a photo or a movie) goes first, the text last.
     */
    private fun buildReplyParts(pending: PendingComment): Single<List<DetailPostReplyPart>> {
        return Single.defer {
            showProgressIndeterminate()
            // With no attached part only the text is sent.
            val src: Single<List<DetailPostReplyPart>> = when (val part = pending.model.part) {
                is CommentPart.Empty -> Single.just(emptyList())
                is CommentPart.Photo -> uploadPhoto(part).map { listOf(it) }
                is CommentPart.Movie -> uploadMovie(part).map { listOf(it) }
                is CommentPart.Acticon -> saveActiconHistory(part).andThen(Single.fromCallable {
                    listOf<DetailPostReplyPart>(
                        DetailPostReplyPart.Acticon(part.content, part.contentNo, part.acticonNo, part.titleText)
                    )
                })
                is CommentPart.Avatar -> saveAvatarHistory(part).andThen(Single.fromCallable {
                    listOf<DetailPostReplyPart>(
                        DetailPostReplyPart.Avatar(part.content, part.avatarOrigin, part.titleText)
                    )
                })
            }
            // The text part is always last, even when the text is empty; a photo with text "hi"
            // gives [Photo, Text("hi")].
            src.map { it + DetailPostReplyPart.Text(pending.model.text) }
        }
    }

    private fun uploadPhoto(part: CommentPart.Photo): Single<DetailPostReplyPart> {
        return Single.defer {
            // A null or blank path fails the send before any upload starts.
            val tempPath = HttpUploadImageUtil.buildUploadImage(this, part.content.path)?.path
            if (tempPath.isNullOrBlank()) {
                Single.error(IllegalStateException("tempImage == null"))
            } else {
                val file = File(tempPath)
                AireUpload.PostFile(AireUpload.PostFile.Type.IMAGE, 1, 3, file, file.name).progress()
                    .trackUploadProgress()
            }
        }.map { result ->
            val thumbnailUrl = result.ThumbnailURL
            // Anything but result 200 with a thumbnail URL fails the send, and the error carries
            // the code and message.
            if (result.result != 200 || thumbnailUrl.isNullOrBlank()) {
                throw IllegalStateException("code=${result.result}, message=${result.msg}")
            }
            // The thumbnail URL is joined to the AireImage base URL with a slash.
            val url = "${ApiManager.baseUrlOf(AireImage::class.java)}/$thumbnailUrl"
            DetailPostReplyPart.Photo(part.content.uri, url, result.orgImgWidth, result.orgImgHeight)
        }
    }

    private fun uploadMovie(part: CommentPart.Movie): Single<DetailPostReplyPart> {
        // "VODE" is sent as the upload type and stored in the part too, so the two match.
        return AireUpload.PostMovie(null, "VODE", app.userNo, 4, false, null, null, File(part.content.path))
            .progress()
            .trackUploadProgress()
            .map { result ->
                val contentNo = result.contentNo
                // A blank contentNo fails the send.
                if (contentNo.isNullOrBlank()) throw IllegalStateException("contentNo is blank")
                // Missing movie width or height become 0, and the local path, not a server URL, is
                // kept as the first field.
                DetailPostReplyPart.Movie(
                    part.content.path,
                    contentNo,
                    "VODE",
                    result.thumbnailPath,
                    result.movieWidth ?: 0,
                    result.movieHeight ?: 0
                )
            }
    }

    private fun saveActiconHistory(part: CommentPart.Acticon): Completable {
        // Records the acticon in the local avatar use history with avtType fixed to "60".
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

    private fun saveAvatarHistory(part: CommentPart.Avatar): Completable {
        // Writes to the same history table as acticons, but type and origin come from the avatar
        // content.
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

    private fun <T> Observable<Progress<T>>.trackUploadProgress(): Single<T> {
        // The last event must be a Result, or the upload fails.
        return this.throttle(Emit.LATEST)
            .doOnNext {
                // A Send event shows a byte count; every other event, Result included, switches
                // the bar back to indeterminate.
                when (it) {
                    is Progress.Send -> updateUploadProgress(it.current, it.total)
                    else -> showProgressIndeterminate()
                }
            }
            .lastOrError()
            .flatMap {
                // lastOrError fails an empty stream, and a last event that is not a Result is
                // failed here, so success always carries the upload value.
                if (it is Progress.Result) {
                    Single.just(it.value)
                } else {
                    Single.error(IllegalStateException("result not found"))
                }
            }
    }

    private fun postComment(pending: PendingComment, parts: List<DetailPostReplyPart>): Completable {
        return Completable.defer {
            showProgressIndeterminate()
            // A secret reply is sent with auth 0, any other with 4.
            val auth = if (pending.model.isSecret) 0 else 4
            // Replies are posted with type "P" and parentId as the parent. The answer is handled
            // on the main thread because appendReplyLocally updates the adapter.
            LegacyApi.postComment(
                this,
                pending.state.homeId,
                pending.state.postId,
                "P",
                auth,
                pending.parentId,
                DetailPostReplyPart.serialize(parts)
            ).observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable { appendReplyLocally(pending, it, auth, parts) }
        }
    }

    private fun appendReplyLocally(
        pending: PendingComment,
        reply: ReplyItemData,
        auth: Int,
        parts: List<DetailPostReplyPart>
    ): Completable {
        // The reply is added with the id the server returned and device time, until a reload.
        return Completable.fromAction {
            // An identity that is null or not a number fails the send, so the reply is not added
            // to the list.
            val replyId = reply.identity?.toLongOrNull() ?: throw IllegalStateException("replyId == null")
            detailAdapter.appendReply(
                ComposePostReplyModel(
                    replyId = replyId,
                    parentId = pending.parentId,
                    date = System.currentTimeMillis(),
                    readAuth = auth,
                    parts = parts
                )
            )
            // The reply target is cleared only after the reply is added.
            detailAdapter.clearWorkingReply()
        }
    }

    private fun showProgressIndeterminate() {
        findViewById<MaterialProgressBar>(R.id.detail_progress_bar).isIndeterminate = true
        // Also clears the percent text left by an earlier byte count.
        findViewById<AppCompatTextView>(R.id.detail_progress_text).text = ""
    }

    private fun updateUploadProgress(current: Long, total: Long) {
        val bar = findViewById<MaterialProgressBar>(R.id.detail_progress_bar)
        bar.isIndeterminate = false
        val max = bar.max
        // Long arithmetic first, so large byte counts do not overflow.
        val p = if (total == 0L) 0 else (max * current / total).toInt()
        bar.progress = p
        // With max 100, current 512 and total 2048, p is 25 and the text reads 25%; with max 10000
        // the same bytes give p 2500, and the text still reads 25%.
        findViewById<AppCompatTextView>(R.id.detail_progress_text).text = "${(p * 100.0f / max).roundToInt()}%"
    }

    /**
     * The post, reply target and comment captured at send time.
     */
    class PendingComment(val state: State.Changed, val parentId: Long?, val model: CommentModel)

    /**
     * Both query kinds carry the post's ids; loadDetail tells them apart by type, and only Content
     * means a full load.
     */
    abstract class Query(open val homeId: String, open val postId: String) {
        abstract fun fetch(context: Context): Single<DetailData>

        data class Content(override val homeId: String, override val postId: String) : Query(homeId, postId) {
            override fun fetch(context: Context): Single<DetailData> {
                return LegacyApi.getDetailView(context, homeId, postId, 1)
            }
        }

        /**
         * One page of replies after lastId, built only in loadDetail from the last loaded comment.
         */
        data class Reply(
            override val homeId: String,
            override val postId: String,
            val listSize: Int,
            val lastId: String?,
            val parentId: String?
        ) : Query(homeId, postId) {
            override fun fetch(context: Context): Single<DetailData> {
                return LegacyApi.getDetailComment(context, homeId, postId, listSize, lastId, parentId)
            }
        }
    }

    /**
     * Both ids are non-null here; makeIntent only puts a Param when both are non-blank.
     */
    @Parcelize
    data class Param(val homeId: String, val postId: String) : Parcelable

    /**
     * Parcelable so it can be returned to the caller under EXTRA_STATE.
     */
    sealed class State : Parcelable {

        /**
         * The state before any successful full load.
         */
        @Parcelize
        object Nothing : State()

        /**
         * Built on each full load, then updated by the adapter's like and reply count callbacks.
         */
        @Parcelize
        data class Changed(
            val homeId: String,
            val postId: String,
            val auth: Int,
            val isLiked: Boolean,
            val likeCount: Int,
            val replyCount: Int
        ) : State()

        /**
         * Set only after a successful delete, just before the screen finishes.
         */
        @Parcelize
        data class Removed(val homeId: String, val postId: String) : State()
    }
}
