/*
 * Shows one post with its replies, pages in more replies on demand, and lets the user reply with
 * text plus an optional avatar, acticon, photo or movie part. Loading runs through Query objects:
 * a Content query fetches the post and its first replies, and each successful load stores a Reply
 * query cursor in pendingQuery, which the adapter triggers when it needs more. The bound
 * PostDetailModel drives the menu, the comment box, the profile header and a delayed relation
 * popup. Every change to state is also written as the activity result, so the caller learns of
 * like, reply-count or deletion changes. Sending a reply builds the attachment part first, saving
 * history or uploading files with progress shown, then adds the text part, posts the comment and
 * inserts a temporary reply into the adapter.
 */
package com.weldedex.minihompy9.ui.detail.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.annotation.IdRes
import android.support.annotation.StringRes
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
import com.allerio.apps.popcorn.ui.hompy.HompyActivity
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.utils.Utility
import com.allerio.apps.popcorn.utils.permission.DefinePermission
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.common.BusProvider
import com.common.util.NavigationUtil
import com.weldedex.minihompy.detail.RequestIlchonTask
import com.weldedex.minihompy.detail.data.CommonResultData
import com.weldedex.minihompy.detail.data.DetailData
import com.weldedex.minihompy.detail.data.ReplyItemData
import com.weldedex.minihompy.user.UserManager
import com.weldedex.minihompy.write.WriteMainActivity
import com.weldedex.minihompy.write.upload.HttpUploadImageUtil
import com.weldedex.minihompy.write.upload.WriteUploadEvent
import com.weldedex.minihompy9.app.api.progress.Progress
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.util.Emit
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.io
import com.weldedex.minihompy9.common.util.throttle
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.remote.allerio.AireUpload
import com.weldedex.minihompy9.remote.allerio.vo.AireReactionResult
import com.weldedex.minihompy9.remote.allerio.vo.PostFileResult
import com.weldedex.minihompy9.ui.common.CommentPopupView
import com.weldedex.minihompy9.ui.common.CommentView
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.common.loadSchemeColors
import com.weldedex.minihompy9.ui.detail.post.vm.PostAppendModel
import com.weldedex.minihompy9.ui.detail.post.vm.PostDetailModel
import com.weldedex.minihompy9.ui.detail.post.vm.PostReplyPart
import com.weldedex.minihompy9.ui.detail.post.vm.PostTempReplyModel
import com.weldedex.minihompy9.ui.gallery.GalleryActivity
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.support.v7.widget.itemClicks
import com.jakewharton.rxbinding2.view.clicks
import com.squareup.otto.Subscribe

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.parcel.Parcelize

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class PostDetailActivity : BaseActivity() {
    /**
     * Application singleton read once at construction; only its userNo is used, when a movie is
     * uploaded.
     */
    private val app: ChocoApplication  = ChocoApplication.getInstance()

    /**
     * Identifies the post; set from the saved bundle or intent in onCreate and written back in
     * onSaveInstanceState, so it survives recreation.
     */
    private lateinit var param: Param
    /**
     * Latest result state; every assignment goes through applyState, so the activity result always
     * matches it.
     */
    private lateinit var state: State
    /**
     * Created in onCreate; its callback reports reply and like changes back into state and asks
     * for further reply pages.
     */
    private lateinit var detailAdapter: PostDetailAdapter

    /**
     * Most recently bound model, or null before the first bind or after an unusable load; menu
     * clicks and the relation popup check read it at the moment they run.
     */
    private var detailModel: PostDetailModel? = null
    /**
     * Id of the reply being answered, set through the adapter callback; sendComment takes it as
     * the parent id, and null means a top-level reply.
     */
    private var workingReplyId: Long? = null

    /**
     * Holds the subscription of the load in flight, so that a newer load can cancel the older one.
     */
    private val detailDisposable = AtomicReference<Disposable?>(null)
    /**
     * Cursor for the next reply page; filled after each successful load and emptied when taken, so
     * only one page request is issued per loaded page.
     */
    private val pendingQuery = AtomicReference<Query?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detail_activity)
        // A saved bundle wins over the intent extras; with neither, or without a Param in them,
        // the activity finishes and setup stops here.
        val args = savedInstanceState ?: intent.extras ?: return finish()
        param = args.getParcelable<Param>(EXTRA_PARAM) ?: return finish()
        // Starts as Nothing, which sets RESULT_CANCELED until a detail is bound.
        applyState(State.Nothing)
        // The callback connects adapter events to the activity: reply targeting, count and like
        // updates that rewrite state, paging requests, and the fragment manager, activity-result
        // and permission requests that the adapter needs.
        detailAdapter = PostDetailAdapter(object : PostDetailAdapter.Callback {
            override fun onWorkingReplyUpdate(replyId: Long?, isSecret: Boolean) {
                updateWorkingReply(replyId, isSecret)
            }

            override fun onReplyCountUpdate(replyCount: Int) {
                // Copied into a local so the smart cast to State.Changed works on the lateinit
                // property; counts only change once a detail has been bound.
                val state = state
                if (state is State.Changed) {
                    applyState(state.copy(replyCount = replyCount))
                }
            }

            override fun onLikeStateUpdate(isLiked: Boolean, likeCount: Int) {
                val state = state
                if (state is State.Changed) {
                    applyState(state.copy(isLiked = isLiked, likeCount = likeCount))
                }
            }

            override fun requestMoreReply() {
                loadMoreReplies()
            }

            override val fragmentManager: FragmentManager
                get() = getSupportFragmentManager()

            override fun resultRequests(intent: Intent, requestCode: Int): Single<ResultEvent> {
                return this@PostDetailActivity.resultRequests(intent, requestCode)
            }

            override fun permissionRequests(
                    @StringRes function: Int, vararg permissions: String): Single<Boolean> {
                return this@PostDetailActivity.permissionRequests(function, *permissions)
            }
        })
        findViewById<RecyclerView>(R.id.detail_list).adapter = detailAdapter

        // The adapter is treated as a Disposable and handed to bind, like the other subscriptions
        // in this class.
        val d = detailAdapter as Disposable
        bind(d)
        // The comment box stays inactive until a loaded model decides, in updateCommentVisibility,
        // whether replies are allowed.
        findViewById<CommentView>(R.id.detail_comment).inactive()
        findViewById<CommentView>(R.id.detail_comment).callback = object : CommentView.Callback {
            override val attachClient = object : CommentView.AttachClient.Button() {
                override fun run() {
                    attachWithGallery()
                }
            }

            override fun onPartChanged(part: CommentView.Part) {
                attachPart(part)
            }

            override fun commentSends(comment: CommentView.Comment): Completable {
                return sendComment(comment)
            }
        }
        findViewById<CommentPopupView>(R.id.detail_comment_popup).callback = object : CommentPopupView.Callback {
            override fun onDetach() {
                detachComment()
            }
        }
        bindThrottling(findViewById<View>(R.id.detail_back_btn).clicks()).subscribe { finish() }
        // The first load happens before the refresh listener is wired; a swipe later reruns the
        // same Content query and starts reply paging over.
        loadContent()
        findViewById<SwipeRefreshLayout>(R.id.detail_refresh).loadSchemeColors()
        bindThrottling(findViewById<SwipeRefreshLayout>(R.id.detail_refresh).refreshes())
                .subscribe { loadContent() }
        // Menu items read detailModel when clicked, so clicks before the first load reach the null
        // checks in each action and do nothing.
        findViewById<ActionMenuView>(R.id.detail_menu).connectMenu()
        // Registers for bus events; receiveUploadEvent is the handler here.
        bind(subscribeEvents(this)).subscribe()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_PARAM, param)
    }

    override fun onBackPressed() {
        // Back first closes an open comment box; only a second press leaves the activity.
        if (findViewById<CommentView>(R.id.detail_comment).isShowing()) {
            findViewById<CommentView>(R.id.detail_comment).hide()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Example: a Changed state gives RESULT_OK with the state under EXTRA_STATE, while Nothing
     * gives RESULT_CANCELED with no data. Each call replaces the result, so the caller receives
     * only the last state set before finishing.
     */
    private fun applyState(state: State) {
        this.state = state
        val result = if (state is State.Nothing) null else Intent().apply { putExtra(EXTRA_STATE, state) }
        setResult(if (result == null) RESULT_CANCELED else RESULT_OK, result)
    }

    /**
     * A non-null id locks the comment box to the chosen reply's secret setting and focuses it;
     * null hides the box. workingReplyId is stored either way.
     */
    private fun updateWorkingReply(replyId: Long?, isSecret: Boolean) {
        workingReplyId = replyId
        if (replyId != null) {
            findViewById<CommentView>(R.id.detail_comment).lock(isSecret)
            findViewById<CommentView>(R.id.detail_comment).focus()
        } else {
            findViewById<CommentView>(R.id.detail_comment).hide()
        }
    }

    private fun loadContent() {
        loadDetail(Query.Content(param.homeId, param.postId))
    }

    /**
     * Does nothing while pendingQuery is empty: before the first successful load, while a page is
     * loading, and after a failed load until another load succeeds.
     */
    private fun loadMoreReplies() {
        pendingQuery.getAndSet(null)?.also(::loadDetail)
    }

    private fun loadDetail(query: Query) {
        // Only Content queries count as new loads: they show the refresh spinner and replace the
        // whole list, while Reply queries append to it.
        val newLoad = query is Query.Content
        timber.v("loadDetail(): newLoad=$newLoad")

        if (newLoad) {
            findViewById<SwipeRefreshLayout>(R.id.detail_refresh).isRefreshing = true
        }

        val disposable = bind(query.fetch(this))
                .subscribe({
                               timber.d("loadDetail(): onSuccess")
                               // the next page of replies starts after the last loaded comment
                               val lastComment = it.commentList?.lastOrNull()
                               // Example: if the last loaded comment has identity 57 and parent
                               // 12, the next request asks for 20 replies after 57 under parent
                               // 12; with no comments, both cursor values are null.
                               val replyQuery = Query.Reply(query.homeId,
                                                            query.postId,
                                                            20,
                                                            lastComment?.identity,
                                                            lastComment?.parentId)
                               pendingQuery.set(replyQuery)
                               handleDetailResult(it, newLoad)
                           },
                           {
                               timber.w("loadDetail(): onFailed, $it")
                               // A failure is passed on as a null result, so the same handling
                               // stops the spinner and reports that nothing was loaded.
                               handleDetailResult(null, newLoad)
                           })

        // The new subscription is stored before the old one is disposed, so a content refresh
        // cancels a reply page in flight, and the reverse.
        val old = detailDisposable.getAndSet(disposable)
        old?.dispose()
    }

    private fun handleDetailResult(result: DetailData?,
                                   newLoad: Boolean) {
        // The spinner is cleared for both kinds of load and for failures.
        findViewById<SwipeRefreshLayout>(R.id.detail_refresh).isRefreshing = false
        if (newLoad) {
            val model = PostDetailModel.formalize(result, UserManager.getUser(this))
            // The comment box, menu and state are updated before the null check, so an unusable
            // load still leaves them inactive, on menu_detail_my and at Nothing (RESULT_CANCELED)
            // when the activity finishes.
            updateCommentVisibility(model)
            bindDetail(model)

            if (model == null) {
                timber.w("onDetailResult(): nothing loaded")
                ToastManager.showToast(this, R.string.str_common_reg_fail)
                finish()
                return
            }

            // Only a usable model replaces the adapter contents.
            detailAdapter.applyDetail(model)
        } else {
            // Reply pages are converted separately; an unusable page is only logged, and the list
            // stays as it was.
            val model = PostAppendModel.formalize(result)
            if (model != null) {
                detailAdapter.appendDetail(model)
            } else {
                timber.w("onDetailResult(): nothing loaded")
            }
        }
    }

    private fun updateCommentVisibility(model: PostDetailModel?) {
        // Cases are checked in order: no model, then no logged-in session id, then
        // commentWriteAuth equal to 1; the box is active only when all of them pass.
        when {
            model == null -> findViewById<CommentView>(R.id.detail_comment).inactive()
            model.session?.homeId.isNullOrBlank() -> findViewById<CommentView>(
                R.id.detail_comment).inactive(R.string.str_alert_after_login)
            model.post.commentWriteAuth == 1 -> findViewById<CommentView>(
                R.id.detail_comment).inactive(R.string.detail_no_allow_reply_hint)
            else -> findViewById<CommentView>(R.id.detail_comment).active()
        }
    }

    private fun bindDetail(model: PostDetailModel?) {
        // Stored first, so later menu clicks and the pending relation popup see this model.
        detailModel = model
        // The menu is cleared and refilled on every bind, because the model, and with it the owner
        // check, can change between loads.
        findViewById<ActionMenuView>(R.id.detail_menu).menu.clear()
        // Example: session home id "a" with owner "a" selects menu_detail_my, and owner "b"
        // selects menu_detail_friend; a null model also gets menu_detail_my.
        val menuId = if (model == null || model.session?.homeId == model.ownerTid) R.menu.menu_detail_my else R.menu.menu_detail_friend
        menuInflater.inflate(menuId, findViewById<ActionMenuView>(R.id.detail_menu).getMenu())

        if (model != null) {
            findViewById<AppCompatTextView>(R.id.detail_profile_nick).text = model.owner.nickname
            findViewById<BaseImageView>(R.id.detail_profile_thumb).loadProfileImage(model.owner.image, R.drawable.thumb_basic)
            // Tapping the profile header opens the owner's HompyActivity, using the model bound
            // here.
            bindThrottling(findViewById<View>(R.id.detail_profile_title).clicks())
                    .subscribe {
                        HompyActivity.startFromThumbNail(
                                this,
                                null,
                                model.owner.identity
                        )
                    }
            openRelationPopup(model)
        }

        // Like state and counts from the model become a Changed result; the adapter callbacks
        // update them later.
        applyState(
                when {
                    model == null -> State.Nothing
                    else -> State.Changed(
                            model.ownerTid,
                            model.postId,
                            model.isLiked,
                            model.likeCount,
                            model.replyCount)
                })
    }

    /**
     * Every guard must pass: a logged-in session, a viewer who is not the owner, isFriend and
     * isLink both exactly "false" (any other value, null included, stops here), and a friendStatus
     * other than "T" or "F".
     */
    private fun openRelationPopup(model: PostDetailModel) {
        if (model.session == null) return
        if (model.session?.homeId.isNullOrBlank()) return
        if (model.session?.homeId == model.ownerTid) return
        if (model.post.isFriend != "false" || model.post.isLink != "false") return
        if (model.post.friendStatus == "T" || model.post.friendStatus == "F") return

        timber.v("openRelationPopup()")
        // The relation check is acted on 2 seconds after it completes, on the main thread.
        bind(checkRelation(model.ownerTid)
                .delay(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                .subscribe(object : Action {
                    override fun run() {
                        timber.d("openRelationPopup(): onSuccess")
                        // Identity check: if a refresh bound a different model during the wait,
                        // this popup is dropped.
                        if (model !== detailModel) return
                        showRelationPopup(model.ownerTid)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        timber.w("openRelationPopup(): onFailed, $e")
                    }
                })
    }

    /**
     * The Completable's emitter is handed to PopupOpenListener, so whether and how it terminates
     * depends on that listener; the task only starts when the Completable is subscribed.
     */
    private fun checkRelation(ownerId: String): Completable {
        return Completable.create { s ->
            RequestIlchonTask(this, PopupOpenListener(s))
                    .execute(ownerId)
        }
    }

    private fun showRelationPopup(ownerId: String) {
        // Starting from zero scale lets the overshoot animation grow the popup to full size.
        findViewById<ConstraintLayout>(R.id.detail_relation_popup).scaleX = 0f
        findViewById<ConstraintLayout>(R.id.detail_relation_popup).scaleY = 0f
        findViewById<ConstraintLayout>(R.id.detail_relation_popup).animate()
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(OvershootInterpolator())
                .start()
        // Follow hides the popup and opens the request dialog for the owner.
        bindThrottling(findViewById<View>(R.id.detail_popup_follow_btn).clicks())
                .subscribe {
                    findViewById<ConstraintLayout>(R.id.detail_relation_popup).animate()
                            .scaleX(0f)
                            .scaleY(0f)
                            .setInterpolator(LinearOutSlowInInterpolator())
                            .start()
                    PeopleRequest.getInstance().requestDialog(this, ownerId, null, null)

                }

        // Close and skip share one handler: both hide the popup and run skipRelation.
        val skipClicks = Observable.merge(
                findViewById<View>(R.id.detail_popup_close_btn).clicks(),
                findViewById<View>(R.id.detail_popup_skip_btn).clicks()
        )
        bindThrottling(skipClicks).subscribe {
            findViewById<ConstraintLayout>(R.id.detail_relation_popup).animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .start()
                timber.v("showRelationPopup(): Skipping")
                // Runs through io(); the outcome is only logged.
                bind(skipRelation(ownerId).io())
                        .subscribe(object : Action {
                            override fun run() {
                                timber.d("showRelationPopup(): Skipping, onSuccess")
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                timber.w("showRelationPopup(): Skipping, onFailed, $e")
                            }
                        })
            }
    }

    /**
     * The action runs when the Completable is subscribed, not when this method is called.
     */
    private fun skipRelation(ownerId: String): Completable {
        return Completable.fromAction(IlchonUpdateAction(ownerId))
    }

    private fun ActionMenuView.connectMenu() {
        bindThrottling(itemClicks()).subscribe { handleMenuItem(it.itemId, detailModel) }
    }

    /**
     * Ids not listed here are ignored.
     */
    private fun handleMenuItem(@IdRes menuId: Int, model: PostDetailModel?) {
        when (menuId) {
            R.id.action_modify -> modifyPost(model)
            R.id.action_delete -> promptDeletion(model)
            R.id.action_spam_report -> reportPost(model)
            R.id.action_list -> visitPostList(model)
            R.id.action_home -> visitHompy(model)
        }
    }

    private fun promptDeletion(model: PostDetailModel?) {
        if (model == null) {
            timber.w("promptPostDeletion(): model == null")
            return
        }

        val dialog = CustomDialogBuilder(this)
        dialog.setCustomMessage(R.string.detail_item_delete)
        dialog.setCancelableAndOutTouch(true)
        // Only the positive button deletes; the negative one just dismisses the dialog.
        dialog.setCustomPositiveButton(R.string.str_live_popup_yes_button, View.OnClickListener { deletePost(model) })
        dialog.setCustomNegativeButton(R.string.str_live_popup_no_button, DialogDismissClickListener(dialog))
        dialog.show()
    }

    private fun deletePost(model: PostDetailModel) {
        timber.v("deleteThisPost()")
        bind(LegacyApi.deletePost(this, model.ownerTid, model.postId))
                .subscribe(object : Consumer<CommonResultData> {
                    override fun accept(result: CommonResultData) {
                        timber.d("deleteThisPost(): onSuccess, result=${result.result}")
                        // Any result other than "1" counts as not deleted and leaves the screen as
                        // it is.
                        if (result.result != "1") return
                        // Removed becomes the activity result, and a bus event with type 2 and the
                        // post id is posted before the screen closes; receiveUploadEvent here
                        // ignores that type.
                        applyState(State.Removed(model.ownerTid, model.postId))
                        BusProvider.getInstance().post(WriteUploadEvent(2, model.postId))
                        ToastManager.showToast(this@PostDetailActivity, R.string.alert_item_delete)
                        finish()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        timber.w("deleteThisPost(): onFailed, $e")
                    }
                })
    }

    private fun modifyPost(model: PostDetailModel?) {
        if (model == null) {
            timber.w("modifyPost(): model == null")
            return
        }

        // Hands the raw detail to the write screen with request code 0.
        WriteMainActivity.startModifyPost(this, 0, model.detail)
    }

    private fun subscribeEvents(context: Context): Completable {
        // Bus registration is done by BusRegisterOnSubscribe when this Completable is subscribed
        // in onCreate.
        return Completable.create(BusRegisterOnSubscribe(context))
    }

    /**
     * Called through the event bus; null events are ignored, and only type 0 triggers a full
     * reload.
     */
    @Subscribe
    fun receiveUploadEvent(event: WriteUploadEvent?) {
        if (event == null) return
        if (event.type != 0) return
        loadContent()
    }

    /**
     * Needs both a model and its folder; the owner thumbnail URL is derived from the owner image
     * before navigating.
     */
    private fun visitPostList(model: PostDetailModel?) {
        if (model == null) {
            timber.w("visitPostList(): folder == null")
            return
        }

        val folder = model.folder
        if (folder == null) {
            timber.w("visitPostList(): folder == null")
            return
        }

        val thumb = TerminalInfo.DataUtil.getProfileThumbImageUrl(model.owner.image)
        NavigationUtil.goPostList(
                this,
                model.ownerTid,
                thumb,
                folder.id,
                folder.name,
                folder.platform,
                folder.category,
                model.owner.nickname)
    }

    private fun visitHompy(model: PostDetailModel?) {
        if (model == null) {
            timber.w("visitHompy(): model == null")
            return
        }

        HompyActivity.startFromThumbNail(this, null, model.ownerTid)
    }

    /**
     * A post URL is built from the owner and post ids and shortened; if shortening gives null, the
     * long URL is mailed instead.
     */
    private fun reportPost(model: PostDetailModel?) {
        if (model == null) {
            timber.w("reportPost(): model == null")
            return
        }

        val longUrl = "http://cy.weldedex.com/home/${model.ownerTid}/post/${model.postId}"
        ShortenURL.make(longUrl, object : ShortenURL.Result {
            override fun onResponse(shortenUrl: String?) {
                Utility.sendMailToHelpdesk(
                        this@PostDetailActivity,
                        getString(R.string.str_common_report),
                        shortenUrl ?: longUrl)
            }
        })
    }

    /**
     * Flow: permission request, then the gallery with request code 1002, then attach. A refused
     * permission throws, which ends in the failure consumer, so nothing is attached.
     */
    private fun attachWithGallery() {
        timber.v("attachWithGallery()")
        val single = permissionRequests(R.string.str_permission_function_photo_upload, *DefinePermission.Permission.GALLERY)
                .map { granted ->
                    if (!granted) throw IllegalStateException("permission not granted")
                    return@map GalleryActivity.makeIntent(this, 1, 0, 1)
                }
                .flatMap { resultRequests(it, 1002) }

        bind(single)
                .subscribe(object : Consumer<ResultEvent> {
                    override fun accept(rawResult: ResultEvent) {
                        val (resultCode, data) = rawResult

                        timber.d("attachWithGallery(): onSuccess, $resultCode")
                        // Cancelled picks and missing data are dropped without a message.
                        if (resultCode != RESULT_OK) return
                        data ?: return
                        // Videos arrive as the intent data string, photos as a pathList extra, of
                        // which only the first entry is used.
                        if (data.getBooleanExtra("isVideo", false)) {
                            val path = data.dataString
                            if (path.isNullOrBlank()) return
                            findViewById<CommentView>(R.id.detail_comment).attach(CommentView.Part.Movie(path))
                        } else {
                            val pathList = data.getStringArrayListExtra("pathList") ?: return
                            val path = pathList.firstOrNull()
                            if (path.isNullOrBlank()) return
                            findViewById<CommentView>(R.id.detail_comment).attach(CommentView.Part.Photo(path))
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        timber.w("attachWithGallery(): onFailed, $e")
                    }
                })
    }

    /**
     * Shows the chosen part in the popup above the comment box.
     */
    private fun attachPart(part: CommentView.Part) {
        findViewById<CommentPopupView>(R.id.detail_comment_popup).attach(part)
    }

    /**
     * Deferred so the progress group appears when the send is subscribed; doAfterTerminate hides
     * it after success and failure alike.
     */
    private fun sendComment(comment: CommentView.Comment): Completable {
        return Completable
                .defer {
                    visible(findViewById<Group>(R.id.detail_progress_group))
                    // Local copy for the smart cast; without a loaded Changed state there is no
                    // post to reply to, so the send completes without posting.
                    val state = state
                    return@defer if (state is State.Changed)
                        // workingReplyId is read here, so the reply goes to whichever reply is
                        // selected at send time.
                        submitReply(PendingReply(state, workingReplyId, comment))
                    else
                        Completable.complete()
                }
                .doAfterTerminate { gone(findViewById<Group>(R.id.detail_progress_group)) }
    }

    /**
     * Parts are built and uploaded first, and the comment is posted only if that succeeds.
     */
    private fun submitReply(pending: PendingReply): Completable {
        return buildReplyParts(pending)
                .flatMapCompletable { parts -> postComment(pending, parts) }
    }

    /**
     * Example: a photo comment with text "hi" becomes [Image, Text("hi")], and an Empty part gives
     * just [Text("hi")]. Any attachment comes first, and the text part is always last.
     */
    private fun buildReplyParts(pending: PendingReply): Single<List<PostReplyPart>> {
        return Single
                .defer {
                    resetProgress()

                    val part = pending.comment.part
                    // Avatar and acticon parts save a use-history row before building the part;
                    // photos go through a temp image and then an upload, while movies upload
                    // directly. An error in any step fails the whole send.
                    val maybe = when (part) {
                        is CommentView.Part.Avatar -> saveAvatarHistory(part).andThen(toAvatarReply(
                                part))
                        is CommentView.Part.Acticon -> saveActiconHistory(part).andThen(toActiconReply(
                                part))
                        is CommentView.Part.Photo -> uploadTempImage(part.content.path)
                                .flatMap { tempImage -> uploadPhoto(File(tempImage)) }
                                .flatMapMaybe { toImageReply(it) }
                        is CommentView.Part.Movie -> uploadMovie(File(part.content.path))
                                .flatMapMaybe { toAireReply(it) }
                        is CommentView.Part.Empty -> Maybe.empty<PostReplyPart>()
                    }
                    // An empty Maybe, from an Empty part or from a converter whose callable
                    // returned null, falls back to the empty list before the text part is added.
                    return@defer maybe
                            .map { PartToListMapper.wrapInList(it) }
                            .toSingle(ArrayList<PostReplyPart>())
                            .flatMap { parts ->
                                parts.add(toTextPart(pending.comment))
                                // Copied into a new read-only list before posting.
                                return@flatMap Single.just(parts.toList())
                            }
                }
    }

    /**
     * Maybe.fromCallable completes empty when the callable returns null, so the reply is then sent
     * without an attachment instead of failing.
     */
    private fun toImageReply(result: PostFileResult): Maybe<PostReplyPart.Image> {
        return Maybe.fromCallable(ThumbnailImageCallable(result))
    }

    private fun toAireReply(result: AireReactionResult): Maybe<PostReplyPart.Aire> {
        return Maybe.fromCallable(AireReactionCallable(result))
    }

    private fun toActiconReply(acticon: CommentView.Part.Acticon): Maybe<PostReplyPart.Acticon> {
        return Maybe.fromCallable(ActiconPartCallable(acticon))
    }

    private fun toAvatarReply(avatar: CommentView.Part.Avatar): Maybe<PostReplyPart.Avatar> {
        return Maybe.fromCallable(AvatarPartCallable(avatar))
    }

    /**
     * Runs when subscribed; a database failure becomes an error that stops the send before
     * anything is posted.
     */
    private fun saveActiconHistory(part: CommentView.Part.Acticon): Completable {
        return Completable.fromAction {
            val history = AvatarListItem()
            history.setAvtNo(part.acticonNo)
            history.setProduct_seq(part.contentNo)
            history.setAvtType("60")
            history.setAnimatedImg(part.content.animation)
            history.setThumb(part.thumbnail)
            history.setThumbOriImage2d(part.thumbnail2d)
            history.setTitle(part.titleText)

            DBTblAvatarUseHistoryApi(this)
                    .insert(history)
        }
    }

    private fun saveAvatarHistory(part: CommentView.Part.Avatar): Completable {
        return Completable.fromAction {
            val history = AvatarListItem()
            history.setAvtNo(part.content.contentNo)
            history.setAvtType(part.content.avatarType)
            history.setThumb(part.content.thumbnail)
            history.setAnimatedImg(part.content.animation)
            history.setSoundPath(part.content.soundPath)
            history.setThumbOriImage2d(history.getThumbOriImage2d())
            history.setAvtType1(part.avatarOrigin)
            history.setTitle(part.titleText)

            DBTblAvatarUseHistoryApi(this)
                    .insert(history)
        }
    }

    private fun toTextPart(comment: CommentView.Comment): PostReplyPart.Text {
        return PostReplyPart.Text(comment.text)
    }

    /**
     * Deferred so the image is built when subscribed; a null or blank temp path fails the send
     * with an IllegalStateException.
     */
    private fun uploadTempImage(path: String): Single<String> {
        return Single
                .defer {
                    val tempImage = HttpUploadImageUtil.buildUploadImage(this, path)
                    val tempPath = tempImage?.path
                    return@defer if (tempPath.isNullOrBlank()) Single.error<String>(
                            IllegalStateException("tempImage == null")) else Single.just(tempPath)
                }
    }

    /**
     * The upload's progress stream is awaited, and the final result is then passed to
     * FileResultValidator, whose Single decides the outcome.
     */
    private fun uploadPhoto(file: File): Single<PostFileResult> {
        return awaitUpload(AireUpload.PostFile(
                AireUpload.PostFile.Type.IMAGE,
                1,
                3,
                file,
                file.name).progress())
                .flatMap { result -> FileResultValidator.validateFileResult(result) }
    }

    /**
     * Same pattern as uploadPhoto, with the movie upload result checked by ContentNoValidator.
     */
    private fun uploadMovie(file: File): Single<AireReactionResult> {
        return awaitUpload(AireUpload.PostMovie(
                null,
                "VODE",
                app.userNo,
                4,
                false,
                null,
                null,
                file).progress())
                .flatMap { result -> ContentNoValidator.validateContentNo(result) }
    }

    /**
     * Send events drive the determinate bar, and any other progress kind switches it back to
     * indeterminate. lastOrError keeps only the final emission, failing with
     * NoSuchElementException if the stream ends empty, and that last progress is unwrapped into
     * the result.
     */
    private fun <T> awaitUpload(observable: Observable<Progress<T>>): Single<T> {
        return observable
                .throttle(Emit.LATEST)
                .doOnNext { progress ->
                    if (progress is Progress.Send) {
                        updateProgress(progress.current, progress.total)
                    } else {
                        resetProgress()
                    }
                }
                .lastOrError()
                .flatMap { progress -> @Suppress("UNCHECKED_CAST") (ProgressResultUnwrapper.unwrapResult(progress as Progress<Any>) as Single<T>) }
    }

    /**
     * Deferred so the progress reset and the request both happen at subscription. A secret comment
     * is posted with 0 and any other with 4, the same value the temporary reply uses; appendReply
     * is subscribed on the main thread because it touches the adapter.
     */
    private fun postComment(pending: PendingReply, parts: List<PostReplyPart>): Completable {
        return Completable
                .defer {
                    resetProgress()

                    return@defer LegacyApi
                            .postComment(
                                    this,
                                    pending.state.homeId,
                                    pending.state.postId,
                                    "P",
                                    if (pending.comment.isSecret) 0 else 4,
                                    pending.parentId,
                                    PostReplyPart.rawContent(parts))
                            .flatMapCompletable { result ->
                                return@flatMapCompletable appendReply(pending, result, parts)
                                        .subscribeOn(AndroidSchedulers.mainThread())
                            }
                }
    }

    private fun appendReply(pending: PendingReply,
                            reply: ReplyItemData,
                            parts: List<PostReplyPart>): Completable {
        return Completable
                .fromAction {
                    resetProgress()
                    // The server's reply id must parse as a Long; otherwise the Completable
                    // errors, even though the comment has already been posted.
                    val replyId = reply.identity.toLongOrNull() ?: throw IllegalStateException("replyId == null")
                    // The temporary reply is stamped with the local time and holds the same parts
                    // that were sent, so it appears without a reload.
                    val tempReply = PostTempReplyModel(
                            replyId,
                            pending.parentId,
                            System.currentTimeMillis(),
                            if (pending.comment.isSecret) 0 else 4,
                            parts)
                    detailAdapter.appendReply(tempReply)
                    // Ends reply-to mode in the adapter once the reply is shown.
                    detailAdapter.clearWorkingReply()
                }
    }

    private fun resetProgress() {
        // Used between steps: an indeterminate bar with no text until real byte counts arrive.
        findViewById<MaterialProgressBar>(R.id.detail_progress_bar).isIndeterminate = true
        findViewById<AppCompatTextView>(R.id.detail_progress_text).text = ""
    }

    /**
     * Example with max 100, current 512 and total 2048: progress is 512 * 100 / 2048 = 25 and the
     * text is "25.0%". The product is formed in Long before dividing, so large byte counts don't
     * overflow. A zero total gives 0.
     */
    private fun updateProgress(current: Long, total: Long) {
        findViewById<MaterialProgressBar>(R.id.detail_progress_bar).isIndeterminate = false

        val max = findViewById<MaterialProgressBar>(R.id.detail_progress_bar).max
        val progress = if (total == 0L) 0 else (current * max / total).toInt()
        val progressText = "${progress * 100.0f / max.toFloat()}%"

        findViewById<MaterialProgressBar>(R.id.detail_progress_bar).progress = progress
        findViewById<AppCompatTextView>(R.id.detail_progress_text).text = progressText
    }

    private fun detachComment() {
        // Removes the current attachment from the comment box when the popup reports a detach.
        findViewById<CommentView>(R.id.detail_comment).detach()
    }

    /**
     * Saved in onSaveInstanceState and read back in onCreate under EXTRA_PARAM.
     */
    @Parcelize
    data class Param(val homeId: String,
                     val postId: String) : Parcelable

    /**
     * Sent back to the caller under EXTRA_STATE: Changed carries like and reply counts, Removed
     * marks a deleted post, and Nothing sends no data at all.
     */
    sealed class State : Parcelable {
        @Parcelize
        object Nothing : State()

        @Parcelize
        data class Changed(val homeId: String,
                           val postId: String,
                           val isLiked: Boolean,
                           val likeCount: Int,
                           val replyCount: Int) : State()

        @Parcelize
        data class Removed(val homeId: String,
                           val postId: String) : State()
    }

    /**
     * Snapshot taken when sending starts, so later changes to state or workingReplyId don't change
     * the target post or parent.
     */
    private class PendingReply(val state: State.Changed,
                               val parentId: Long?,
                               val comment: CommentView.Comment)

    /**
     * Each query knows how to fetch its own data; loadDetail tells them apart by type.
     */
    private sealed class Query(open val homeId: String,
                               open val postId: String) {
        abstract fun fetch(context: Context): Single<DetailData>

        data class Content(override val homeId: String,
                           override val postId: String) : Query(homeId, postId) {
            override fun fetch(context: Context): Single<DetailData> {
                // Page 1 of the post together with its first replies.
                return LegacyApi.getDetailView(context, homeId, postId, 1)
            }
        }

        data class Reply(override val homeId: String,
                         override val postId: String,
                         val listSize: Int,
                         val lastId: String?,
                         val parentId: String?) : Query(homeId, postId) {
            override fun fetch(context: Context): Single<DetailData> {
                // One page of listSize replies after the cursor given by lastId and parentId.
                return LegacyApi.getDetailComment(context, homeId, postId, listSize, lastId, parentId)
            }
        }
    }

    companion object {
        const val EXTRA_PARAM = "EXTRA_PARAM"

        const val EXTRA_STATE = "EXTRA_STATE"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context,
                  homeId: String?,
                  postId: String?,
                  flags: Int = 0) {
            // Flags are only set when positive; 0 keeps the intent's default flags.
            makeIntent(context, homeId, postId).run {
                if (flags > 0) setFlags(flags)
                context.startActivity(this)
            }
        }

        @JvmStatic
        fun makeIntent(context: Context,
                       homeId: String?,
                       postId: String?): Intent {
            return Intent(context, PostDetailActivity::class.java)
                    .apply {
                        // Param is added only when both ids are non-blank; without it, onCreate
                        // finishes at once.
                        if (!homeId.isNullOrBlank() && !postId.isNullOrBlank()) {
                            putExtra(EXTRA_PARAM, Param(homeId, postId))
                        }
                    }
        }
    }
}
