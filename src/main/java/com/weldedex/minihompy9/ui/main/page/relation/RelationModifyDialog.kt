/*
 * Shows a full-screen sheet for editing one relation: a bookmark toggle, a new-post notification
 * switch, a two-step break prompt, and shortcuts to the user's home and to chat. onCreate turns
 * the Param in the arguments into a State. The content animates in after its first layout, and
 * once notiStateLoaded has a value, bindAfterInitialized enables the controls. Every edit replaces
 * state with a copy. Cancel, home, chat and break all go through finishWithState, which runs once,
 * disposes the UI subscriptions, sends changed fields to the server in resultApplies and sets the
 * resulting State as the result before closing. dismissInternal also runs only once and can
 * animate the content out.
 */
package com.weldedex.minihompy9.ui.main.page.relation

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ProgressBar

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy.ilchon.data.FollowingBookmarkData
import com.weldedex.minihompy.ilchon.data.IlchonBookmarkData
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.onEnd
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.checkedChanges

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.parcel.Parcelize

class RelationModifyDialog : PromptDialog<RelationModifyDialog.Param, RelationModifyDialog.State>() {

    companion object {
        /**
         * A dialog holding [param] in its arguments, for hosts that show it themselves and read
         * the result through their target fragment.
         */
        @JvmStatic fun newInstance(param: Param): RelationModifyDialog =
                RelationModifyDialog().also { it.arguments = it.paramArguments(param) }
    }

    /**
     * Stores param in a new Bundle through the extraParam delegate, so onCreate can read it back
     * from arguments.
     */
    private fun paramArguments(param: Param): Bundle = Bundle().apply { extraParam = param }

    /**
     * Caller input; isBookmarked becomes both the original and the current bookmark value.
     */
    @Parcelize
    data class Param(
            val relationText: String?, // 이런 사이요
            val thumbnail: String?,
            val name: String,
            val isBookmarked: Boolean, // 즐겨찾기 여부
            val userNo: String?,
            val userTid: String?,
            val relationId: String?,
            val bookmarkId: String?,
            val nickname: String?
    ) : Parcelable

    /**
     * Fields copied from Param that stay fixed while the dialog is open; a non-null relationText
     * marks an ilchon relation, null a following relation.
     */
    @Parcelize
    data class Data(
            val relationText: String?, // 이런 사이요
            val thumbnail: String?,
            val name: String,
            val userNo: String?,
            val userTid: String?,
            val relationId: String?,
            val bookmarkId: String?,
            val nickname: String?
    ) : Parcelable

    /**
     * Current edits next to their Original baseline; resultApplies compares the two to decide
     * which requests to send. isBroken needs no baseline because it starts false.
     */
    @Parcelize
    data class State(
            val data: Data,
            val original: Original,
            val isBookmarked: Boolean, // 즐겨찾기 여부
            val isBroken: Boolean, // 관계 끊김
            val isNotiEnabled: Boolean // 새 글 알림 설정
    ) : Parcelable

    /**
     * Baseline values; when an update fails, the edited field is reset to these in the result.
     */
    @Parcelize
    data class Original(
            val isBookmarked: Boolean,
            val isNotiEnabled: Boolean
    ) : Parcelable

    /**
     * Keeps Param in the arguments Bundle and the result State in an Intent, each under its own
     * key through ParcelableExtra.
     */
    override var Bundle.extraParam: Param? by ParcelableExtra<Param>("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")
    override var Intent.extraState: State? by ParcelableExtra<State>("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    private val app = ChocoApplication.getInstance()
    /**
     * Assigned in onCreate and then replaced by copies on each edit, so closures should read it
     * when they run rather than hold an old copy.
     */
    private lateinit var state: State
    /**
     * A BehaviorSubject replays the loaded value, so bindFirst still receives it when loading
     * finished before the entry animation ended.
     */
    private val notiStateLoaded: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Holds the UI subscriptions; once disposed, a CompositeDisposable also disposes anything
     * added later, so clicks stop having effect after finishing or dismissing.
     */
    private val disposables = CompositeDisposable()

    /**
     * Guards finishWithState so a second tap or a cancel cannot apply the result twice.
     */
    private val applying = AtomicBoolean(false)

    /**
     * Guards dismissInternal so the exit runs only once.
     */
    private val dismissing = AtomicBoolean(false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless, translucent style; the layout draws its own dim background.
        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)
        // Without a Param in the arguments the dialog closes at once and state stays unassigned.
        val param = arguments?.extraParam ?: return dismissAllowingStateLoss()
        // Notifications are assumed on until loadNotiState reports a value; original equals
        // current, so nothing counts as changed yet.
        state = State(
                data = Data(
                        relationText = param.relationText,
                        thumbnail = param.thumbnail,
                        name = param.name,
                        userNo = param.userNo,
                        userTid = param.userTid,
                        relationId = param.relationId,
                        bookmarkId = param.bookmarkId,
                        nickname = param.nickname
                ),
                original = Original(
                        isBookmarked = param.isBookmarked,
                        isNotiEnabled = true
                ),
                isBookmarked = param.isBookmarked,
                isBroken = false,
                isNotiEnabled = true)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.relation_modify_dialog, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val v: View = requireView()

        v.findViewById<BaseImageView>(R.id.relation_modify_thumb)
                .loadProfileImage(state.data.thumbnail)
        v.findViewById<AppCompatTextView>(R.id.relation_modify_name).text = state.data.name

        // 이런 사이요: null 이면 모두끊기 메세지로 변경
        v.findViewById<AppCompatTextView>(R.id.relation_modify_relation).apply {
            // relationText also chooses the break label below and the ilchon or follow API in
            // resultApplies.
            val exists = state.data.relationText != null
            visibility = if (exists) View.VISIBLE else View.GONE
            if (exists) text = state.data.relationText
        }

        // 즐겨찾기
        v.findViewById<BaseImageView>(R.id.relation_modify_bookmark_btn)
                .isSelected = state.isBookmarked

        // 모두 끊기 텍스트
        v.findViewById<AppCompatTextView>(R.id.relation_modify_break_text).text =
                if (state.data.relationText != null) getString(R.string.relation_modify_break_ilchon)
                else getString(R.string.relation_modify_break_following)

        // 알림 설정은 상태를 불러올 때까지 비활성화
        v.findViewById<View>(R.id.relation_modify_noti_view).isEnabled = false
        v.findViewById<AppCompatTextView>(R.id.relation_modify_noti_text).isEnabled = false
        // These three stay disabled until bindAfterInitialized enables them after the load.
        v.findViewById<SwitchCompat>(R.id.relation_modify_noti_switch).isEnabled = false

        // 다음 레이아웃 후에 등장 애니메이션 시작
        v.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself, so the entry animation runs only after the first
                // layout, when top offsets are known.
                view.removeOnLayoutChangeListener(this)
                // bindFirst runs when the dim fade ends, the last part of the entry animation.
                animateContent(true) { bindFirst() }
            }
        })

        // The load starts in parallel with the entry animation; bindFirst picks up the value
        // through notiStateLoaded.
        loadNotiState()
    }


    /**
     * On success the value is pushed into notiStateLoaded; on failure it is only logged, so
     * nothing emits and the controls stay disabled.
     */
    private fun loadNotiState() {
        timber.v("loadNotiState()")
        notiStateLoads()
                .bind()
                .subscribe({
                    timber.d("loadNotiState(): onSuccess, $it")
                    notiStateLoaded.onNext(it)
                }, {
                    timber.w("loadNotiState(): onFailed, $it")
                })
    } // loadNotiState


    private fun bindFirst() {
        requireView().findViewById<ProgressBar>(R.id.relation_modify_loading).visible()

        // Each value from the subject re-runs bindAfterInitialized; loadNotiState pushes one value
        // per call.
        val initialEvent: Observable<Boolean> = notiStateLoaded
        initialEvent.bind()
                .subscribe {
                    requireView().findViewById<ProgressBar>(R.id.relation_modify_loading).gone()
                    // The loaded value becomes both original and current, so leaving the switch
                    // alone sends no update.
                    state = state.copy(
                            original = state.original.copy(isNotiEnabled = it),
                            isNotiEnabled = it)

                    bindAfterInitialized()
                }
                .let(::addDisposable)
    }


    private fun bindAfterInitialized() {
        // 취소
        requireView().findViewById<View>(R.id.relation_modify_dim)
                .clicks()
                .bindThrottling()
                .subscribe {
                    // Tapping the dim area applies the edits, then closes with the exit animation.
                    finishWithState(state) {
                        dismiss()
                    }
                }
                .let(::addDisposable)

        // 홈피
        requireView().findViewById<BaseImageView>(R.id.relation_modify_thumb)
                .clicks()
                .bindThrottling()
                .subscribe {
                    finishWithState(state) {
                        // The dialog closes without animation before HompyActivityKT starts;
                        // onHome only logs when userTid is blank.
                        dismissNow()
                        onHome(state.data)
                    }
                }
                .let(::addDisposable)

        // 즐겨찾기
        requireView().findViewById<BaseImageView>(R.id.relation_modify_bookmark_btn)
                .clicks()
                .bind()
                .subscribe {
                    // The button's selected flag holds the toggle, and state copies it. This click
                    // is not throttled, so quick taps each flip it.
                    requireView().findViewById<BaseImageView>(R.id.relation_modify_bookmark_btn).let { it.isSelected = !it.isSelected }
                    state = state.copy(isBookmarked = requireView().findViewById<BaseImageView>(R.id.relation_modify_bookmark_btn).isSelected)
                }
                .let(::addDisposable)

        // 채팅
        requireView().findViewById<View>(R.id.relation_modify_chat_view)
                .clicks()
                .bindThrottling()
                .subscribe {
                    // This path does not close the dialog itself; createRoom calls dismissNow once
                    // its request terminates.
                    finishWithState(state) {
                        onChat(state.data)
                    }
                }

        // [모두끊기]과 [끊기그만] 선택하는 UI
        bindBreakPrompt(
                prompt = requireView().findViewById<LinearLayoutCompat>(R.id.relation_modify_break_prompt),
                open = requireView().findViewById<View>(R.id.relation_modify_break_view),
                close = requireView().findViewById<AppCompatTextView>(R.id.relation_modify_break_reject)
        )

        // [모두끊기] 클릭
        requireView().findViewById<AppCompatTextView>(R.id.relation_modify_break_accept)
                .clicks()
                .bindThrottling()
                .subscribe {
                    // Marks the break so resultApplies calls breakRelation before the dialog
                    // closes.
                    state = state.copy(isBroken = true)
                    finishWithState(state) {
                        dismiss()
                    }
                }
                .let(::addDisposable)

        requireView().findViewById<View>(R.id.relation_modify_noti_view).isEnabled = true
        requireView().findViewById<AppCompatTextView>(R.id.relation_modify_noti_text).isEnabled = true
        requireView().findViewById<SwitchCompat>(R.id.relation_modify_noti_switch).isEnabled = true
        // The switch is set to the loaded value before subscribing, and skipInitialValue drops the
        // current-value emission, so only user changes reach state.
        requireView().findViewById<SwitchCompat>(R.id.relation_modify_noti_switch).isChecked = state.original.isNotiEnabled

        requireView().findViewById<View>(R.id.relation_modify_noti_view)
                .clicks()
                .bind()
                .subscribe {
                    // A tap anywhere on the row toggles the switch, and the checkedChanges
                    // subscription below handles the change.
                    requireView().findViewById<SwitchCompat>(R.id.relation_modify_noti_switch).toggle()
                }
                .let(::addDisposable)

        requireView().findViewById<SwitchCompat>(R.id.relation_modify_noti_switch)
                .checkedChanges()
                .skipInitialValue()
                .bind()
                .subscribe {
                    ToastManager.showToast(context, "미구현 (상태 저장 안됨)")
                    // The switch value is copied into state.isNotiEnabled.
                    state = state.copy(isNotiEnabled = it)
                }
                .let(::addDisposable)
    }

    /**
     * Each click disables its own view, and when the slide ends the opposite view is enabled, so
     * the prompt cannot be re-triggered mid-animation.
     */
    private fun bindBreakPrompt(prompt: View, open: View, close: View) {
        open.clicks()
                .bindThrottling()
                .subscribe {
                    open.isEnabled = false
                    animatePrompt(prompt, open, visible = true) {
                        close.isEnabled = true
                    }
                }
                .let(::addDisposable)

        close.clicks()
                .bindThrottling()
                .subscribe {
                    close.isEnabled = false
                    animatePrompt(prompt, open, visible = false) {
                        open.isEnabled = true
                    }
                }
                .let(::addDisposable)
    } // bindBreakPrompt

    /**
     * The prompt is made visible in both directions; when hiding, it ends at alpha 0 at the
     * starter's right edge rather than being set to gone.
     */
    private fun animatePrompt(prompt: View, starter: View, visible: Boolean, afterwards: () -> Unit) {
        prompt.visible()

        val duration = 300L

        if (visible) {
            prompt.alpha = 0f
            // Setting x to starter.right shifts translationX by the difference from the layout
            // position, and animating translationX to 0 slides it back into place.
            prompt.x = starter.right.toFloat()
            prompt.animate()
                    .setDuration(duration)
                    .translationX(0f)
                    .alpha(1f)
                    .onEnd(afterwards)
        } else {
            prompt.alpha = 1f
            // translationX is reset to 0 so the slide out starts from the layout position and
            // moves to the starter's right edge.
            prompt.translationX = 0f
            prompt.animate()
                    .setDuration(duration)
                    .x(starter.right.toFloat())
                    .alpha(0f)
                    .onEnd(afterwards)
        }
    } // animatePrompt

    private fun addDisposable(v: Disposable) = disposables.addAll(v)

    /**
     * Runs once; the UI subscriptions are disposed first so no other control can fire while the
     * requests run. The result subscription is not added to disposables, so that earlier dispose
     * does not cancel it.
     */
    private fun finishWithState(state: State, afterwards: () -> Unit) {
        // Ensure one-time execution only
        if (!applying.compareAndSet(false, true)) {
            return
        }

        disposables.dispose()

        requireView().findViewById<ProgressBar>(R.id.relation_modify_loading).visible()

        // The signed-in user's userTid is read at this point and used by the bookmark and
        // follow-break requests.
        val userTid = app.userTid
        resultApplies(userTid, state)
                .bind()
                .subscribe(Consumer {
                    requireView().findViewById<ProgressBar>(R.id.relation_modify_loading).gone()
                    // The result is the State after resultApplies, with any field whose request
                    // failed reset, so the caller sees what actually changed.
                    setResult(Activity.RESULT_OK, intentFromState(it))

                    afterwards()
                })
    } // finishWithState

    private fun dismissNow() {
        // Closes without the exit animation, but still under the once-only guard, and disposes the
        // subscriptions.
        dismissInternal(animated = false) {
            super.dismissAllowingStateLoss()
        }
    } // dismissNow

    override fun onCancel(dialog: DialogInterface?) {
        // A cancel also applies the edits, then closes directly through
        // super.dismissAllowingStateLoss without the exit animation.
        finishWithState(state) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // Every dismiss() call animates the content out first and then closes with state loss
        // allowed.
        dismissInternal(animated = true) {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * A second call returns at once; the subscriptions are disposed before any animation.
     */
    private fun dismissInternal(animated: Boolean, afterwards: () -> Unit) {
        // Ensure one-time execution only
        if (!dismissing.compareAndSet(false, true)) {
            return
        }

        disposables.dispose()

        if (animated) {
            animateContent(visible = false, afterwards = afterwards)
        } else {
            afterwards()
        }
    } // dismissInternal

    /**
     * With duration 300 ms and partial 200 ms: on entry the layout slides up from its own top and
     * fades in over 0–300 ms, the thumb scales from 0 to 1 with overshoot over 300–500 ms, and the
     * dim fades over 0–500 ms. On exit the thumb shrinks over 0–200 ms, and the layout slides and
     * fades over 200–500 ms. afterwards hangs on the dim animation, which ends at 500 ms with the
     * others.
     */
    private fun animateContent(visible: Boolean, afterwards: () -> Unit) {
        val duration  = 300L
        val partial = 2 * duration / 3
        val alphaFrom = if (visible) 0f else 1f
        val alphaTo   = if (visible) 1f else 0f
        val interrupter = if (visible) OvershootInterpolator() else AnticipateInterpolator()

        requireView().findViewById<ConstraintLayout>(R.id.relation_modify_layout).apply {
            // The layout's top is used as the slide distance, so it moves from one top's height
            // below its place.
            val start = top.toFloat()

            alpha = alphaFrom
            // The layout is placed at the start offset first, so it does not show at its final
            // position before the animation begins.
            translationY = if (visible) start else 0f
            animate()
                    .alpha(alphaTo)
                    .translationY(if (visible) 0f else start)
                    .setStartDelay(if (visible) 0L else partial)
                    .setDuration(duration)
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .start()
        }

        requireView().findViewById<BaseImageView>(R.id.relation_modify_thumb).apply {
            scaleX = alphaFrom
            scaleY = alphaFrom

            animate()
                    .scaleX(alphaTo)
                    .scaleY(alphaTo)
                    .setStartDelay(if (visible) duration else 0L)
                    .setDuration(partial)
                    .setInterpolator(interrupter)
                    .start()
        }

        requireView().findViewById<View>(R.id.relation_modify_dim).apply {
            alpha = alphaFrom

            animate()
                    .alpha(alphaTo)
                    .setDuration(partial + duration)
                    .setInterpolator(DecelerateInterpolator())
                    .onEnd(afterwards)
                    .start()
        }
    } // animateContent


    // Actions


    private fun onHome(data: Data) {
        // Only logs and returns when userTid is null or blank; the dialog is already closed by
        // then.
        if (data.userTid.isNullOrBlank()) {
            timber.w("onHome(): userTid is null or blank")
            return
        }
        HompyActivityKT.start(context, data.userTid)
    }

    /**
     * Needs both userNo and relationId; if either is blank it only logs and returns without
     * creating a room.
     */
    private fun onChat(data: Data) {
        if (data.userNo.isNullOrBlank()) {
            timber.w("onChat(): userNo is null or blank")
            return
        }
        if (data.relationId.isNullOrBlank()) {
            timber.w("onChat(): relationId is null or blank")
            return
        }
        createRoom(data.userNo, data.relationId)
    }

    /**
     * dismissNow runs after success or failure via doAfterTerminate; only a result code of 104
     * shows the card toast.
     */
    private fun createRoom(userNo: String, relationId: String) {
        timber.v("createRoom(): userNo=$userNo, relationId=$relationId")
        LegacyApi.roomCreates(context, userNo, relationId)
                .doAfterTerminate(this@RelationModifyDialog::dismissNow)
                .bind()
                .subscribe({
                    timber.d("createRoom(): onSuccess, result=${it.result}")
                    if (it.result == 104)
                        ToastManager.showCardToast(context, R.string.str_chat_room_create_facechat_fail_all_one)
                }, {
                    timber.w("createRoom(): onFailed, $it")
                })
    }



    /**
     * Three steps run in order: bookmark, notification, break. Each runs only when its field
     * differs from original (break only when isBroken is true). An error resets that field
     * (isBroken to false) instead of failing the chain, so the Single emits the adjusted State.
     * Example: bookmark turned from false to true but the request fails, so the result has
     * isBookmarked false.
     */
    private fun resultApplies(userTid: String?, state: State): Single<State> =
            Single.defer(StateSingleCallable(state))
                    .flatMap {
                        if (it.isBookmarked == it.original.isBookmarked) Single.just(it)
                        else updateBookmark(
                                bookmarked = it.isBookmarked,
                                userTid = userTid,
                                bookmarkId = it.data.bookmarkId,
                                hasRelation = it.data.relationText != null)
                                .toSingleDefault(it)
                                .onErrorReturnItem(it.copy(isBookmarked = it.original.isBookmarked))
                    }
                    .flatMap {
                        if (it.isNotiEnabled == it.original.isNotiEnabled) Single.just(it)
                        else completeNothing(it.isNotiEnabled).toSingleDefault(it).onErrorReturnItem(it.copy(isNotiEnabled = it.original.isNotiEnabled))
                    }
                    .flatMap {
                        if (!it.isBroken) Single.just(it)
                        else breakRelation(it.data.relationText != null, it.data.relationId, userTid, it.data.userTid)
                                .toSingleDefault(it)
                                .onErrorReturnItem(it.copy(isBroken = false))
                    }

    /**
     * Fails with IllegalStateException when userTid or bookmarkId is blank, and resultApplies
     * turns that into a reverted bookmark. hasRelation picks the ilchon or follow endpoint, and
     * the response body is dropped.
     */
    private fun updateBookmark(bookmarked: Boolean, userTid: String?, bookmarkId: String?, hasRelation: Boolean): Completable =
            Completable.defer(Callable {
                if (userTid.isNullOrBlank()) return@Callable Completable.error(IllegalStateException("userTid is null or blank"))
                if (bookmarkId.isNullOrBlank()) return@Callable Completable.error(IllegalStateException("bookmarkId is null or blank"))
                if (hasRelation) ilchonBookmark(bookmarked, userTid, bookmarkId).ignoreElement()
                else followBookmark(bookmarked, userTid, bookmarkId).ignoreElement() })

    /**
     * Adds the bookmark when bookmarked is true, otherwise deletes it.
     */
    private fun ilchonBookmark(bookmarked: Boolean, userTid: String, bookmarkId: String): Single<IlchonBookmarkData> =
            if (bookmarked) LegacyApi.ilchonBookmarkAdds(context, userTid, bookmarkId)
            else LegacyApi.ilchonBookmarkDeletes(context, userTid, bookmarkId)

    private fun followBookmark(bookmarked: Boolean, userTid: String, bookmarkId: String): Single<FollowingBookmarkData> =
            if (bookmarked) LegacyApi.followBookmarkAdds(context, userTid, bookmarkId)
            else LegacyApi.followBookmarkDeletes(context, userTid, bookmarkId)


    /**
     * Ilchon breaks need only the friend's userTid; follow breaks need relationId and the
     * signed-in userTid. A blank value fails with IllegalStateException, which resultApplies turns
     * into isBroken false.
     */
    private fun breakRelation(hasRelation: Boolean, relationId: String?, userTid: String?, friendUserTid: String?): Completable =
            Completable.defer(Callable {
                if (hasRelation) {
                    if (friendUserTid.isNullOrBlank()) return@Callable Completable.error(IllegalStateException("friendTid is null or blank"))
                    else LegacyApi.ilchonBreaks(context, friendUserTid).ignoreElement()
                } else {
                    if (relationId.isNullOrBlank()) return@Callable Completable.error(IllegalStateException("relationId is null or blank"))
                    else if (userTid.isNullOrBlank()) return@Callable Completable.error(IllegalStateException("userTid is null or blank"))
                    else LegacyApi.followBreaks(context, relationId, userTid).ignoreElement()
                }
            })

    /**
     * Emits true on each subscription.
     */
    private fun notiStateLoads(): Single<Boolean> =
            Single.defer { Single.just(true) }

    private fun completeNothing(enabled: Boolean): Completable =
            Completable.defer { Completable.complete() } // TODO: Implement to adjust new posting alram

    private object TrueSingleCallable : Callable<Single<Boolean>> {
        override fun call(): Single<Boolean> = Single.just(true)
    }

    private object CompletableCallable : Callable<Completable> {
        override fun call(): Completable = Completable.complete()
    }

    /**
     * Used by resultApplies' defer to emit the State passed to finishWithState.
     */
    private class StateSingleCallable(private val state: State) : Callable<Single<State>> {
        override fun call(): Single<State> = Single.just(state)
    }
}
