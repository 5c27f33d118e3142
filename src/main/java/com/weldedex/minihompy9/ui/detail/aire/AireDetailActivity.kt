/*
 * Shows one post's detail screen: it loads the post and its reply lists, fills a list adapter and
 * header, and lets the user reply, page through more replies, edit, delete, report or visit the
 * owner. Loads go through Query objects: a Content query fetches the post plus two lists, and each
 * success stores a Reply query with the next-page cursor in pendingQuery, which the adapter
 * triggers. Every change to the post's summary passes through applyState, which also sets the
 * activity result, so the caller receives a Parcelable State. Replies go through sendComment,
 * which picks a request by the attached part, waits for upload progress when there is a file, and
 * then appends a temporary reply to the adapter.
 */
package com.weldedex.minihompy9.ui.detail.aire

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.annotation.IdRes
import android.support.annotation.MenuRes
import android.support.annotation.StringRes
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.View
import android.view.animation.OvershootInterpolator
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.command.shorturl.ShortenURL
import com.allerio.apps.popcorn.db.message.DBTblAvatarUseHistoryApi
import com.allerio.apps.popcorn.model.avatar.AvatarListItem
import com.allerio.apps.popcorn.model.mov.VodInfo
import com.allerio.apps.popcorn.model.reply.GoodnReplyContents
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest
import com.allerio.apps.popcorn.ui.hompy.HompyActivity
import com.allerio.apps.popcorn.ui.hompy.mov.FolderMovieActivity
import com.allerio.apps.popcorn.ui.registration.photoVideo.MoreInfoIntegratedFActivity
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.utils.Utility
import com.allerio.apps.popcorn.utils.permission.DefinePermission
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.common.BusProvider
import com.weldedex.minihompy.detail.RequestIlchonTask
import com.weldedex.minihompy.write.upload.WriteUploadEvent
import com.weldedex.minihompy9.app.api.progress.Progress
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.Emit
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.io
import com.weldedex.minihompy9.common.util.throttle
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.remote.allerio.AireUpload
import com.weldedex.minihompy9.remote.allerio.AllerioOpen
import com.weldedex.minihompy9.remote.allerio.vo.AireReactionResult
import com.weldedex.minihompy9.ui.common.CommentPopupView
import com.weldedex.minihompy9.ui.common.CommentView
import com.weldedex.minihompy9.ui.common.CommentView.Comment
import com.weldedex.minihompy9.ui.common.CommentView.Part
import com.weldedex.minihompy9.ui.common.CommentView.Part.Acticon
import com.weldedex.minihompy9.ui.common.CommentView.Part.Avatar
import com.weldedex.minihompy9.ui.common.CommentView.Part.Empty
import com.weldedex.minihompy9.ui.common.CommentView.Part.Movie
import com.weldedex.minihompy9.ui.common.CommentView.Part.Photo
import com.weldedex.minihompy9.ui.common.errorMessage
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.common.loadSchemeColors
import com.weldedex.minihompy9.ui.detail.aire.vm.AireAppendModel
import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailData
import com.weldedex.minihompy9.ui.detail.aire.vm.AireDetailModel
import com.weldedex.minihompy9.ui.detail.aire.vm.AireTempReplyModel
import com.weldedex.minihompy9.ui.gallery.GalleryActivity
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.support.v7.widget.itemClicks
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.detail_activity.*
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class AireDetailActivity : BaseActivity() {
	/**
	 * Application instance, used for analytics events and for the logged-in user passed to
	 * AireDetailModel.formalize.
	 */
	private val app = ChocoApplication.getInstance()
	/**
	 * Holds the subscription of the latest load; loadDetail swaps in the new one and disposes the
	 * old, so only the newest load can reach showDetailResult.
	 */
	private val disposable = AtomicReference<Disposable?>(null)
	/**
	 * Next reply page to fetch, or null. Only a successful load fills it and resultHelper empties
	 * it, so one page request runs at a time, and a failed load stops further paging until a full
	 * reload.
	 */
	private val pendingQuery = AtomicReference<Query?>(null)
	/**
	 * Set in onCreate from the saved bundle or the intent; the activity finishes if it is missing.
	 */
	private lateinit var param: Param
	/**
	 * Current summary of the post; assign it only through applyState so the activity result stays
	 * in step.
	 */
	private lateinit var state: State
	private lateinit var detailAdapter: AireDetailAdapter
	/**
	 * Last model bound to the header, null until the first successful load; menu actions and the
	 * relation popup read it.
	 */
	private var detailModel: AireDetailModel? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.detail_activity)

		// Saved state wins over the intent extras, so a recreated activity reuses the same Param.
		// With neither, the screen closes before any view is wired; makeIntent leaves Param out
		// when number or type is blank, which also ends here.
		param = (savedInstanceState ?: intent.extras)
				?.getParcelable<Param>(EXTRA_PARAM)
				?: run { finish(); return }

		// Starts as Nothing, which sets RESULT_CANCELED until a load succeeds.
		applyState(State.Nothing)

		detailAdapter = AireDetailAdapter(object : AireDetailAdapter.Callback {
			override val fragmentManager get() = supportFragmentManager
			override fun permissionRequests(@StringRes function: Int, vararg permissions: String) = this@AireDetailActivity.permissionRequests(function, *permissions)
			override fun resultRequests(intent: Intent, requestCode: Int) = this@AireDetailActivity.resultRequests(intent, requestCode)
			override fun sendAnalytics(action: String) = trackAction(action)
			// The adapter asks for the next reply page; resultHelper does nothing while no cursor
			// query is pending.
			override fun requestMoreReply() {
				resultHelper()
			}

			// Only a Changed state is updated; Nothing and Removed stay as they are, so a count
			// arriving before the first load is dropped.
			override fun onReplyCountUpdate(replyCount: Int) {
				(state as? State.Changed)?.let { applyState(it.copy(replyCount = replyCount)) }
			}

			override fun onLikeStateUpdate(isLiked: Boolean, likeCount: Int) {
				(state as? State.Changed)?.let { applyState(it.copy(isLiked = isLiked, likeCount = likeCount)) }
			}
		})
		detail_list.adapter = detailAdapter
		bind(detailAdapter)

		detail_comment.inactive()
		detail_comment.canBeLock = false
		detail_comment.callback = object : CommentView.Callback {
			// The attach button runs the gallery flow in scopeHelper, which attaches movies only.
			override val attachClient: CommentView.AttachClient.Button = object : CommentView.AttachClient.Button() {
				override fun run() {
					scopeHelper()
				}
			}

			override fun onPartChanged(part: Part) {
				attachPart(part)
			}

			// Returning the Completable lets the comment view see whether the send completed or
			// failed.
			override fun commentSends(comment: Comment) = sendComment(comment)
		}

		// Detaching in the popup also clears the attachment from the comment bar.
		detail_comment_popup.callback = object : CommentPopupView.Callback {
			override fun onDetach() {
				detachComment()
			}
		}

		detail_back_btn.clicks()
				.bindThrottling()
				.subscribe { finish() }

		// First full load; the same call serves pull-to-refresh and a successful edit.
		permissionHelper()

		detail_refresh.loadSchemeColors()
		// A refresh issues a new Content query, which disposes any load in flight and restarts
		// reply paging from the first page.
		detail_refresh.refreshes()
				.bindThrottling()
				.subscribe { permissionHelper() }

		// The model is read at click time, so an action before the first load gets null, and each
		// handler logs and returns.
		detail_menu.itemClicks()
				.bindThrottling()
				.subscribe { onMenuAction(it.itemId, detailModel) }

		// One "Click" event per creation, and again after recreation since onCreate runs again.
		trackAction("Click")
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		// Stored so onCreate can rebuild from the bundle when the activity is recreated.
		outState.putParcelable(EXTRA_PARAM, param)
	}

	override fun onBackPressed() {
		// Back first closes an open comment bar; only a second press leaves the screen.
		if (detail_comment.isShowing()) {
			detail_comment.hide()
		} else {
			super.onBackPressed()
		}
	}

	/**
	 * Sends an event only when the caller gave an analytics section; the post number goes with
	 * every event.
	 */
	private fun trackAction(action: String) {
		param.analytics?.let { section ->
			app.sendAnalyticsEvent(section, action, param.contentNo)
		}
	}

	/**
	 * The result follows every state change: Nothing gives RESULT_CANCELED with no data, while
	 * Changed or Removed gives RESULT_OK with the state under EXTRA_STATE. Nothing is an object,
	 * so the identity check is enough.
	 */
	private fun applyState(state: State) {
		this.state = state
		setResult(
				if (state === State.Nothing) RESULT_CANCELED
				else RESULT_OK,
				if (state === State.Nothing) null
				else Intent().apply {
					putExtra(EXTRA_STATE, state)
				}
		)
	}

	/**
	 * Always starts from the first page: a Content query with list size 20 for the post in param.
	 */
	private fun permissionHelper() {
		loadDetail(
				Query.Content(
						contentNo = param.contentNo,
						contentType = param.contentType,
						listSize = 20
				))
	}

	/**
	 * getAndSet clears the pending query before loading, so repeated requests from the adapter
	 * issue one fetch per stored cursor.
	 */
	private fun resultHelper() {
		pendingQuery.getAndSet(null)?.let { loadDetail(it) }
	}

	/**
	 * A Content query counts as a new load, shows the refresh spinner and replaces the whole
	 * detail; a Reply query only appends replies.
	 */
	private fun loadDetail(query: Query) {
		val newLoad = query is Query.Content
		timber.v("loadDetail(): newLoad=%s", newLoad)

		if (newLoad) {
			detail_refresh.isRefreshing = true
		}
		// Replacing the holder and disposing its old value cancels an unfinished earlier load, so
		// two results never race into the adapter.
		disposable.getAndSet(query.fetch(this)
				.bind()
				.subscribe({
					timber.d("loadDetail(): onSuccess")

					// Server values win over the query's own, so later reply pages use the
					// identifiers the detail response returned.
					val contentNo = it.detailData?.resultData?.contentNo ?: query.contentNo
					val contentType = it.detailData?.resultData?.contentTypeCode ?: query.contentType
					// The next page starts from this response's cursor; a null cursor is passed on
					// as is.
					val nextValue = it.replyData?.nextValue
					pendingQuery.set(Query.Reply(
							contentNo = contentNo,
							contentType = contentType,
							listSize = 20,
							searchDate = nextValue
					))

					showDetailResult(it, newLoad)
				}, {
					timber.w("loadDetail(): onFailed, %s", it)
					// A failure is treated as a null result: on a new load formalize gets null,
					// and on a page load nothing is appended.
					showDetailResult(null, newLoad)
				}))?.dispose()
	}

	private fun showDetailResult(data: AireDetailData?, newLoad: Boolean) {
		// Cleared on every outcome, even for page loads, which never turned it on.
		detail_refresh.isRefreshing = false

		if (newLoad) {
			// A non-blank error message in the detail response ends the screen after a toast,
			// before any model is built.
			data?.detailData.errorMessage(this)
					?.takeIf { it.isNotBlank() }?.let {
						ToastManager.showToast(this, it)
						finish()
						return
					}
			// A null from formalize also closes the screen, with a failure toast.
			val model = AireDetailModel.formalize(data, app.loginUser)
			if (model == null) {
				ToastManager.showToast(this, R.string.str_common_reg_fail)
				finish()
				return
			}

			// Order matters: the comment bar and header are set, and bindDetail moves the state to
			// Changed, before the adapter gets the model.
			updateCommentState(model)

			bindDetail(model)
			detailAdapter.applyDetail(model)
		} else {
			// Page loads read only the reply part; a null result, including one after a failure,
			// is just logged.
			val append = AireAppendModel.formalize(data?.replyData?.resultData)
			if (append != null) {
				detailAdapter.appendDetail(append)
			} else {
				timber.w("onDetailResult(): nothing loaded")
			}
		}
	}

	private fun updateCommentState(model: AireDetailModel?) {
		if (model == null) {
			detail_comment.inactive()
		} else {
			val session = model.session
			// Active only when the session has a non-blank user number; otherwise the bar shows
			// the after-login message.
			if (!session?.userNo.isNullOrBlank()) {
				detail_comment.active()
			} else {
				detail_comment.inactive(R.string.str_alert_after_login)
			}
		}
	}

	/**
	 * Rebuilds the menu and header from the model and moves the state to Changed, or to Nothing
	 * for null.
	 */
	private fun bindDetail(model: AireDetailModel?) {
		detailModel = model

		detail_menu.menu.clear()
		// The owner menu is used when there is no model or when the session user number equals the
		// owner's; a null session counts as a visitor.
		val isMillog = model == null || model.session?.userNo == model.ownerUserNo
		@MenuRes val menuId = if (isMillog) R.menu.menu_detail_my else R.menu.menu_detail_friend
		menuInflater.inflate(menuId, detail_menu.menu)

		model?.let {
			detail_profile_nick.text = it.owner.nickName
			val thumb = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(it.owner.profileImageUrl)
			detail_profile_thumb.loadProfileImage(thumb, R.drawable.thumb_basic)
			// Tapping the title opens the owner's home with the owner number from this model.
			detail_profile_title.clicks()
					.bindThrottling()
					.subscribe { _ ->
						HompyActivity.startFromThumbNail(this, it.owner.userNo, null)
					}

			// May show the relation popup after a delay, under the checks in openRelationPopup.
			openRelationPopup(it)
		}

		applyState(
				if (model == null) State.Nothing
				else State.Changed(
						contentNo = model.contentNo,
						contentType = model.contentType,
						ownerUserNo = model.ownerUserNo,
						isLiked = model.isLiked,
						likeCount = model.likeCount,
						replyCount = model.replyCount
				)
		)
	}

	private fun openRelationPopup(model: AireDetailModel) {
		// Returns unless both ids are present, non-blank and different, so owners never get the
		// popup about themselves.
		val myUserTid = model.session?.userTid ?: return
		val userTid = model.detail.targetTid ?: return
		if (myUserTid.isBlank() || userTid.isBlank() || myUserTid == userTid) {
			return
		}
		// The flags are strings; the check goes on only when both are exactly "false", and any
		// other value, null included, ends here.
		if (!(model.detail.isFriend == "false" && model.detail.isLink == "false")) {
			return
		}
		// A friendStatus of "T" or "F" also ends here; any other value, including null, goes on.
		if (model.detail.friendStatus == "T" || model.detail.friendStatus == "F") {
			return
		}

		timber.v("openRelationPopup()")
		// The delay runs on the main thread, so showRelationPopup touches views there two seconds
		// later.
		checkRelation(userTid)
				.delay(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.bind()
				.subscribe(
						{
							timber.d("openRelationPopup(): onSuccess")

							// A refresh in the meantime binds a new model object, so this identity
							// check drops a popup started for the old one.
							if (model !== detailModel) {
								return@subscribe
							}
							showRelationPopup(userTid)
						},
						{
							timber.w("openRelationPopup(): onFailed, %s", it)
						}
				)
	}

	private fun checkRelation(userTid: String): Completable {
		// Completes or fails only when the closure signals the emitter; until then the popup
		// waits.
		return Completable.create {
			RequestIlchonTask(this, AireDetailActivityCheckRelationCompleteClosure(it))
					.execute(userTid)
		}
	}

	private fun showRelationPopup(userTid: String) {
		// Grows from zero to full size with overshoot.
		detail_relation_popup.scaleX = 0F
		detail_relation_popup.scaleY = 0F
		detail_relation_popup
				.animate()
				.scaleX(1.0F)
				.scaleY(1.0F)
				.setInterpolator(OvershootInterpolator())
				.start()

		// Follow hides the popup and opens the request dialog for that user; it does not call
		// skipRelation.
		detail_popup_follow_btn.clicks()
				.bindThrottling()
				.subscribe {
					detail_relation_popup
							.animate()
							.scaleX(0.0F)
							.scaleY(0.0F)
							.setInterpolator(LinearOutSlowInInterpolator())
							.start()

					PeopleRequest.getInstance().requestDialog(this, userTid, null, null)
				}

		// Close and skip share one handler: both hide the popup and record the skip.
		Observable.merge(
				detail_popup_close_btn.clicks(),
				detail_popup_skip_btn.clicks()
		)
				.bindThrottling()
				.subscribe {
					detail_relation_popup
							.animate()
							.scaleX(0.0F)
							.scaleY(0.0F)
							.setInterpolator(LinearOutSlowInInterpolator())
							.start()

					timber.v("showRelationPopup(): Skipping")
					// The skip runs through io(), off the main thread; its outcome is only logged.
					skipRelation(userTid)
							.io()
							.bind()
							.subscribe(
									{
										timber.d("showRelationPopup(): Skipping, onSuccess")
									},
									{
										timber.w("showRelationPopup(): Skipping, onFailed, %s", it)
									}
							)
				}
	}

	private fun skipRelation(userTid: String): Completable {
		// Wrapped in fromAction, so the updater runs only when subscribed.
		return Completable.fromAction(PopupIlchonUpdater(userTid))
	}

	private fun onMenuAction(@IdRes actionId: Int, model: AireDetailModel?) {
		// Ids not listed here are ignored.
		when (actionId) {
			R.id.action_home -> visitHompy(model)
			R.id.action_list -> visitPostList(model)

			R.id.action_modify -> modifyPost(model)
			R.id.action_delete -> promptPostDeletion(model)

			R.id.action_spam_report -> reportPost(model)
		}
	}

	private fun visitPostList(model: AireDetailModel?) {
		val folder = model?.folder
		if (model == null || folder == null) {
			timber.w("visitPostList(): folder == null")
			return
		}

		// Upload types "2" and "3" map to video type "1"; any other value, "1" for example, maps
		// to "0".
		val videoType = when (model.detail.uploadType) {
			"2", "3" -> "1"
			else -> "0"
		}
		// Keys are passed exactly as spelled here, along with the folder id and name.
		val params = hashMapOf(
				"userNo" to model.ownerUserNo,
				"thumnailUrl" to model.owner.profileImageUrl,
				"nickName" to model.owner.nickName,
				"KEY_WIDGETSEQ" to folder.id,
				"KEY_FOLDER_NAME" to folder.name,
				"VIDEO_TYPE" to videoType
		)
		FolderMovieActivity.start2(this, params, model.ownerUserNo)
	}

	private fun visitHompy(model: AireDetailModel?) {
		if (model == null) {
			timber.w("visitHompy(): model == null")
			return
		}

		HompyActivity.startFromThumbNail(this, model.ownerUserNo, null)
	}

	private fun modifyPost(model: AireDetailModel?) {
		if (model == null) {
			timber.w("modifyPost(): model == null")
			return
		}

		val uploadType = model.detail.uploadType
		// toIntOrNull lets a non-numeric type through; only the value 3 is refused, with a toast.
		if (uploadType.toIntOrNull() == 3) {
			ToastManager.showCardToast(this, R.string.str_info_group_live_impossible_to_modify)
			return
		}

		val videoInfo = VodInfo().apply {
			title = model.detail.contentTitle
			description = model.detail.contentBody
			widgetseq = model.detail.widgetSeq
			tag = model.detail.tag
			userno = model.ownerUserNo
			auth = model.detail.auth
			searchYn = model.detail.searchYn
		}

		// The edit screen gets the current title, body, folder, tag, owner and flags in a VodInfo,
		// plus the post number and mode 102.
		val intent = Intent(this, MoreInfoIntegratedFActivity::class.java)
		intent.putExtra("AddtionalInfoItem", videoInfo)
		intent.putExtra("AddtionalInfoMode", 102)
		intent.putExtra("contentNo", model.contentNo)
		intent.putExtra("KEY_ENTER", "ENTER_VIDEO_MODIFY")
		timber.v("modifyPost()")
		// Request code 1004; only RESULT_OK reloads the post, and other results are logged and
		// ignored.
		resultRequests(intent, 1004)
				.bind()
				.subscribe(
						{
							timber.d("modifyPost(): onSuccess, %d", it.component1())
							if (it.component1() != RESULT_OK) return@subscribe

							permissionHelper()
						},
						{
							timber.w("modifyPost(): onFailed, %s", it)
						}
				)
	}

	private fun promptPostDeletion(model: AireDetailModel?) {
		if (model == null) {
			timber.w("promptPostDeletion(): model == null")
			return
		}

		// Deletion runs only from the positive button; touching outside or pressing the negative
		// button closes without deleting.
		val alert = CustomDialogBuilder(this).apply {
			setCustomMessage(R.string.detail_item_delete)
			setCancelableAndOutTouch(true)
			setCustomPositiveButton(R.string.str_live_popup_yes_button, View.OnClickListener {
				deleteThisPost(model)
			})
			setCustomNegativeButton(R.string.str_live_popup_no_button, DialogDismissListener(this))
		}
		alert.show()
	}

	private fun deleteThisPost(model: AireDetailModel) {
		// The endpoint depends on content type: "VODE" and "LVOD" use the video call with the
		// session user, "AVAT" the avatar call, and anything else the photo call.
		timber.v("deleteThisPost()")
		(when (model.contentType) {
			"VODE", "LVOD" -> LegacyApi.vodDeletionPosts(this, model.contentNo, model.contentType, model.session?.userNo)
			"AVAT" -> LegacyApi.avatarDeletionPosts(this, model.contentNo)
			else -> LegacyApi.photoDeletionPosts(this, model.contentNo, model.session?.userNo)
		}).bind().subscribe({
			timber.d("deleteThisPost(): onSuccess, %d", it.resultCodeInt)
			// 100 takes the success path; 604 and every other code keep the screen open with a
			// toast, using the server message when it is not blank.
			when (it.resultCodeInt) {
				100 -> {
					// Removed is set before finish, so the caller's result carries it.
					applyState(State.Removed(
							contentNo = model.contentNo,
							contentType = model.contentType
					))
					// Bus listeners learn of the removal through this event, with kind 2 and the
					// post number.
					BusProvider.getInstance().post(WriteUploadEvent(2, model.contentNo))
					ToastManager.showToast(this, R.string.alert_item_delete)
					finish()
				}
				604 -> ToastManager.showCardToast(this, R.string.str_avat_default_not_delete)
				else -> if (it.resultMessage.isNullOrBlank()) {
					ToastManager.showCardToast(this, R.string.str_common_loading_fail)
				} else {
					ToastManager.showCardToast(this, it.resultMessage)
				}
			}
		}, {
			timber.w("deleteThisPost(): onFailed, %s", it)
			ToastManager.showCardToast(this, R.string.str_common_loading_fail)
		})
	}

	private fun reportPost(model: AireDetailModel?) {
		if (model == null) {
			timber.w("reportPost(): model == null")
			return
		}

		// The share link carries the post number and type code as query parameters.
		val shareUrl = "http://share.example/sns/reaction/viewDetail?contentNo=${model.contentNo}&contentTypeCode=${model.contentType}"
		// The short link goes into the help desk mail; a null response falls back to the long one.
		ShortenURL.make(shareUrl, object : ShortenURL.Result {
			override fun onResponse(s: String?) {
				Utility.sendMailToHelpdesk(this@AireDetailActivity, getString(R.string.str_common_report), s
						?: shareUrl)
			}
		})
	}

	private fun scopeHelper() {
		timber.v("attachWithGallery()")
		// The map below turns a denied permission into an error, so the gallery never opens and
		// the error is only logged.
		permissionRequests(R.string.str_permission_function_video_upload, *DefinePermission.Permission.GALLERY)
				.map {
					if (!it) throw IllegalStateException("permission not granted")
					GalleryActivity.makeIntent(this, 1, 2, 1)
				}.flatMap {
					// Request code 1003; the result pair holds the result code, then the data
					// intent.
					resultRequests(it, 1003)
				}.bind()
				.subscribe({
					timber.d("attachWithGallery(): onSuccess, %d", it.component1())
					if (it.component1() != RESULT_OK || it.component2() == null) return@subscribe

					// Only results flagged isVideo with a non-blank data string are attached, as a
					// Movie part; other picks are logged and dropped.
					if (it.component2()!!.getBooleanExtra("isVideo", false)) {
						it.component2()!!.dataString?.takeIf { it.isNotBlank() }?.let {
							detail_comment.attach(Part.Movie(it))
						}
					} else {
						timber.w("attachWithGallery(): Only movie files are allowed")
					}
				}, {
					timber.w("attachWithGallery(): onFailed, %s", it)
				})
	}

	/**
	 * Shows the newly chosen part in the popup.
	 */
	private fun attachPart(part: Part) {
		detail_comment_popup.attach(part)
	}

	private fun sendComment(comment: Comment): Completable {
		// defer shows the progress group when the send is subscribed, not when it is built;
		// without a Changed state the send completes at once and nothing is posted.
		return Completable.defer {
			detail_progress_group.visible()

			(state as? State.Changed)?.let { sendReaction(CommentSend(it, comment)) } ?: Completable.complete()
		}.doAfterTerminate {
			// Inside doAfterTerminate, so the group hides after success and after error alike.
			detail_progress_group.gone()
		}
	}

	private fun sendReaction(send: CommentSend): Completable {
		// The reply is appended only after the request succeeds, using its result.
		return requestReaction(send)
				.flatMapCompletable { saveReply(send, it) }
	}

	private fun requestReaction(send: CommentSend): Single<AireReactionResult> {
		return Single.defer {
			// Resets the bar to indeterminate with empty text for each request.
			lifecycleConsumers()

			val part = send.comment.part
			val state = send.state

			// The when is an expression, so it covers every kind of Part, each with its own
			// request.
			when (part) {
				/**
				 * 기본 댓글 업로드상황, bodyText는 필수
				 */
				is Empty, is Photo -> {
					// Empty and Photo need text; empty text fails the send before any request.
					if (send.comment.text.isEmpty()) {
						Single.error(IllegalStateException("bodyText is Empty"))
					} else {
						AllerioOpen.PostResultPosts(
								contentNo = state.contentNo,
								contentType = state.contentType,
								contentUserNo = state.ownerUserNo,
								actionType = "POST",
								postContentNo = null,
								postContentType = null,
								postContentInfos = null,
								postContentText = send.comment.text,
								postAvatarType = null,
								postAvatarOrigin = null,
								postThumbnail = null,
								postWidth = null,
								postHeight = null,
								postAnimation = null,
								postThumbnail2d = null
						).fetch()
					}
				}

				is Acticon -> {
					// The history row is written first; the post request is subscribed only after
					// the insert finishes, so a failed insert sends nothing.
					saveActiconHistory(part)
							.andThen(
									AllerioOpen.PostResultPosts(
											contentNo = state.contentNo,
											contentType = state.contentType,
											contentUserNo = state.ownerUserNo,
											actionType = "POST",
											postContentNo = part.contentNo,
											postContentType = "AVAT",
											postContentInfos = "",
											postContentText = send.comment.text,
											postAvatarType = "60",
											postAvatarOrigin = null,
											postThumbnail = part.thumbnail,
											postWidth = null,
											postHeight = null,
											postAnimation = part.content.animation,
											postThumbnail2d = part.thumbnail2d
									).fetch())
				}

				is Avatar -> {
					// Same order as the Acticon branch, but avatar type and origin come from the
					// part instead of the fixed "60".
					saveAvatarHistory(part)
							.andThen(
									AllerioOpen.PostResultPosts(
											contentNo = state.contentNo,
											contentType = state.contentType,
											contentUserNo = state.ownerUserNo,
											actionType = "POST",
											postContentNo = part.content.contentNo,
											postContentType = "AVAT",
											postContentInfos = "",
											postContentText = send.comment.text,
											postAvatarType = part.content.avatarType,
											postAvatarOrigin = part.avatarOrigin,
											postThumbnail = part.content.thumbnail,
											postWidth = null,
											postHeight = null,
											postAnimation = part.content.animation,
											postThumbnail2d = part.thumbnail2d
									).fetch())
				}

				is Movie -> {
					// Uploads the file at the part's path with the reply text; progress events
					// drive the bar until the final result.
					AireUpload.PostMovie(
							contentNo = state.contentNo,
							contentType = state.contentType,
							contentUserNo = state.ownerUserNo,
							auth = 4,
							reactYn = true,
							listCount = 0,
							postContentText = send.comment.text,
							postContentFile = File(part.content.path)
					).progress()
							.awaitProgress()
				}
			}
		}
	}

	/**
	 * Records the acticon in the local use-history table with type "60".
	 */
	private fun saveActiconHistory(acticon: Acticon): Completable {
		return Completable.fromAction {
			val message = AvatarListItem().apply {
				avtNo = acticon.acticonNo
				product_seq = acticon.contentNo
				avtType = "60"
				animatedImg = acticon.content.animation
				thumb = acticon.thumbnail
				thumbOriImage2d = acticon.thumbnail2d
				title = acticon.titleText
			}
			DBTblAvatarUseHistoryApi(this).insert(message)
		}
	}

	/**
	 * Records the avatar in the same table with its own type, sound path and origin.
	 */
	private fun saveAvatarHistory(avatar: Avatar): Completable {
		return Completable.fromAction {
			val message = AvatarListItem().apply {
				avtNo = avatar.content.contentNo
				avtType = avatar.content.avatarType
				thumb = avatar.content.thumbnail
				animatedImg = avatar.content.animation
				soundPath = avatar.content.soundPath
				thumbOriImage2d = avatar.thumbnail2d
				avtType1 = avatar.avatarOrigin
				title = avatar.titleText
			}
			DBTblAvatarUseHistoryApi(this).insert(message)
		}
	}

	/**
	 * Turns a Progress stream into one result: Send events move the bar, and any other event makes
	 * it indeterminate again.
	 */
	private fun <T> Observable<Progress<T>>.awaitProgress(): Single<T> {
		// LATEST throttling keeps the bar from redrawing for every event; the last event goes to
		// ProgressUnwrapper, and a stream that ends empty fails through lastOrError.
		return throttle(Emit.LATEST)
				.doOnNext {
					if (it !is Progress.Send) {
						lifecycleConsumers()
					} else {
						updateProgress(it.current, it.total)
					}
				}
				.lastOrError()
				.flatMap { @Suppress("UNCHECKED_CAST") (ProgressUnwrapper.apply(it as Progress<Any>) as Single<T>) }
	}

	private fun saveReply(send: CommentSend, result: AireReactionResult): Completable {
		return Completable.fromAction {
			lifecycleConsumers()

			// A response without reactSeq fails the send, so no temporary reply appears.
			val replyId = result.resultData?.reactSeq ?: throw IllegalStateException("replyId == null")

			// The temporary reply uses the local clock plus the sent text and content, so it shows
			// before any reload.
			val append = AireTempReplyModel(
					replyId = replyId,
					date = System.currentTimeMillis(),
					bodyText = send.comment.text,
					bodyContent = send.comment.part.content
			)
			detailAdapter.appendReply(append)

			// The "Reply" event is sent only after the append.
			trackAction("Reply")
		}
	}

	private fun lifecycleConsumers() {
		// Stays indeterminate with empty text until a Send event reports counts.
		detail_progress_bar.isIndeterminate = true
		detail_progress_text.text = ""
	}

	private fun updateProgress(current: Long, total: Long) {
		detail_progress_bar.isIndeterminate = false

		val max = detail_progress_bar.max
		// Progress is scaled to the bar's own max, not to 100. For example, with max 1000, current
		// 250 and total 1000, progress is 250 and the text reads "25.0%". A total of zero gives 0.
		val progress = if (total == 0L) 0 else (current * max / total).toInt()
		val progressText = "${progress * 100f / max}%"

		detail_progress_bar.progress = progress
		detail_progress_text.text = progressText
	}

	private fun detachComment() {
		detail_comment.detach()
	}

	/**
	 * A load request; each subclass does its own fetch, and loadDetail tells them apart by type.
	 */
	sealed class Query(
			open val contentNo: String,
			open val contentType: String
	) {
		data class Content(
				override val contentNo: String,
				override val contentType: String,
				val listSize: Int
		) : Query(contentNo, contentType) {
			/**
			 * Fetches the post first, then both lists in parallel with the identifiers the post
			 * response returned, and merges all three through the combining closure.
			 */
			override fun fetch(context: Context): Single<AireDetailData> {
				return LegacyApi.storyDetailPosts(context, contentNo, contentType)
						.flatMap {
							val contentNo = it.resultData?.contentNo ?: contentNo
							val contentType = it.resultData?.contentTypeCode ?: contentType
							// The first list is requested with isJjang true and the second with
							// false; both start from an empty search date.
							Single.zip(
									fetchJjang(
											context = context,
											contentNo = contentNo,
											contentType = contentType,
											newLoad = true
									), fetchJjang(
											context = context,
											contentNo = contentNo,
											contentType = contentType,
											newLoad = false
									), AireDetailActivityQueryContentFetchCombineDataClosure(it))
						}
			}

			private fun fetchJjang(
					context: Context,
					contentNo: String,
					contentType: String,
					newLoad: Boolean
			): Single<Jjang> {
				// A failed list becomes Jjang(null) instead of failing the whole detail load.
				return LegacyApi.jjangListPosts(context,
						contentNo = contentNo,
						contentType = contentType,
						listSize = listSize,
						searchDate = "",
						isJjang = newLoad
				).map {
					Jjang(it)
				}.onErrorReturnItem(Jjang(null))
			}

			/**
			 * Wraps a list that may be null, since zip cannot carry a null item.
			 */
			data class Jjang(
					val data: GoodnReplyContents?
			)
		}

		data class Reply(
				override val contentNo: String,
				override val contentType: String,
				val listSize: Int,
				val searchDate: String?
		) : Query(contentNo, contentType) {
			/**
			 * One reply page from searchDate; unlike fetchJjang, an error here is not caught and
			 * reaches the error path in loadDetail.
			 */
			override fun fetch(context: Context): Single<AireDetailData> {
				return LegacyApi.jjangListPosts(context,
						contentNo = contentNo,
						contentType = contentType,
						listSize = listSize,
						searchDate = searchDate,
						isJjang = false
				).map {
					// Only the third slot is filled; the first two are null.
					AireDetailData(null, null, it)
				}
			}
		}

		abstract fun fetch(context: Context): Single<AireDetailData>
	}

	/**
	 * Holds the state from when the send started, so the request targets that post even if the
	 * state changes during an upload.
	 */
	private class CommentSend(
			val state: State.Changed,
			val comment: Comment
	)

	/**
	 * Returned to the caller as the activity result.
	 */
	sealed class State : Parcelable {
		@Parcelize
		object Nothing : State()

		@Parcelize
		data class Changed(
				val contentNo: String,
				val contentType: String,
				val ownerUserNo: String,
				val isLiked: Boolean,
				val likeCount: Int,
				val replyCount: Int
		) : State()

		/**
		 * Set only after a successful deletion.
		 */
		@Parcelize
		data class Removed(
				val contentNo: String,
				val contentType: String
		) : State()
	}

	/**
	 * Required post number and type, plus an optional analytics section for trackAction.
	 */
	@Parcelize
	data class Param(
			val contentNo: String,
			val contentType: String,
			val analytics: String?
	) : Parcelable

	companion object {
		const val EXTRA_PARAM = "EXTRA_PARAM"
		const val EXTRA_STATE = "EXTRA_STATE"

		/**
		 * Builds the launch intent; blank or null identifiers produce an intent without Param.
		 */
		@JvmStatic
		@JvmOverloads
		fun makeIntent(
				context: Context,
				contentNo: String?,
				contentType: String?,
				flags: Int = 0,
				analytics: String? = null
		): Intent {
			val intent = Intent(context, AireDetailActivity::class.java)
			val no = contentNo ?: ""
			val type = contentType ?: ""

			// Param is added only when both values are non-blank; otherwise onCreate finishes at
			// once.
			if (no.isNotBlank() && type.isNotBlank()) {
				intent.putExtra(EXTRA_PARAM, Param(
						contentNo = no,
						contentType = type,
						analytics = analytics
				))
			}
			// Zero or negative flags leave the intent's flags unchanged.
			if (flags > 0) {
				intent.flags = flags
			}

			return intent
		}

		/**
		 * Builds the intent with makeIntent and launches it from the given context.
		 */
		@JvmStatic
		@JvmOverloads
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
}
