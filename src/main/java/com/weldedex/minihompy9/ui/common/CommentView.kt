/*
 * A comment input bar built on a ConstraintLayout: a text field, a lock toggle that marks a
 * comment secret, a send button, and buttons that open an attach panel or an avatar panel. The
 * chosen attachment is held as a Part, and each change of it is reported to the Callback.
 * Submitting packs text, lock state and part into a Comment and hands it to Callback.commentSends.
 * The sending flag stays set while the returned Completable runs, and together with active it
 * enables or disables every control. Panel switches go through the panelState setter, where
 * canChangePanelState runs the side effects and decides whether the new state is kept.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.content.Intent
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.allerio.apps.popcorn.model.avatar.AvatarListItem
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatAvatar
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.util.bind
import com.weldedex.minihompy9.common.util.bindThrottling
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.mainThread
import com.weldedex.minihompy9.common.util.preImeKeys
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.ui.common.vm.CommentModel
import com.weldedex.minihompy9.ui.common.vm.CommentPart
import com.weldedex.minihompy9.ui.common.vm.ContentData
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.focusChanges
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.common_comment_view.*
import timber.log.Timber

class CommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), LayoutContainer {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view; the
     * synthetic accessors such as comment_edit look views up through this containerView.
     */
    override val containerView: View = LayoutInflater.from(context).inflate(R.layout.common_comment_view, this, true)

    /**
     * Looked up once at construction and used by showKeyboard and hideKeyboard.
     */
    private val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    var callback: Callback? = null
        set(value) {
            field = value
            // Runs canChangePanelState under the new callback; when the panel is already CLOSED,
            // from equals to, so nothing happens.
            panelState = PanelState.CLOSED
            // A callback that serves a fragment manager also serves the avatar panel's shop
            // requests; otherwise the panel falls back to its host activity.
            comment_attach_avatar.setPopupClient(value?.takeIf { it.getFragmentManager() != null }
                ?.let { CommentViewSetCallbackAvatarPopupClientClosure(it) })
        }

    // Setter-call form of PostDetailActivity; the JVM name keeps clear of the property setter.
    @JvmName("applyCallback")
    fun setCallback(value: Callback?) {
        // Assigns through the property so the setter's panel reset and avatar popup wiring still
        // run.
        callback = value
    }

    /**
     * The getter never returns null, even though the property type allows it.
     */
    var text: String?
        get() = comment_edit.text.toString()
        set(value) = comment_edit.setText(value)

    var canBeLock: Boolean = true
        set(value) {
            field = value
            // submit reads comment_lock.isSelected, so a hidden lock must not be left selected, or
            // comments would still go out secret.
            if (!value) {
                comment_lock.isSelected = false
            }
            comment_lock.visibility = if (!value) View.GONE else View.VISIBLE
        }

    /** 모든 녀석은 이 프로퍼티 변경을 거쳐여. */
    private var part: Part = Part.Empty
        set(value) {
            // Every assignment, even of the same value, is reported through onPartChanged; with no
            // callback the change goes unreported.
            field = value
            callback?.onPartChanged(value)
        }

    private var panelState: PanelState = PanelState.CLOSED
        set(value) {
            // canChangePanelState runs side effects even when it returns false. Example: CLOSED to
            // ATTACH with an AttachClient.Button runs the button's run(), but the state stays
            // CLOSED.
            if (canChangePanelState(field, value)) {
                field = value
            }
        }

    private var active = false
        set(value) {
            field = value
            updateButtons()
        }

    private var sending = false
        set(value) {
            field = value
            updateButtons()
        }

    /**
     * Example: active true and sending true gives false, so attach, detach, clear, focus, lock and
     * hide are all ignored while a comment is being sent.
     */
    private val isInteractive: Boolean
        get() = active && !sending

    init {
        // Property initializers run before this block, so containerView is already inflated and
        // the canBeLock setter can reach comment_lock.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentView)
        // Reads the first attribute of the CommentView styleable by index, defaulting to true, and
        // applies it through the setter so the lock's visibility follows.
        canBeLock = typedArray.getBoolean(0, true)
        // The TypedArray must be recycled after use and must not be read after this call.
        typedArray.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscriptions are set up each time the view is attached. skipInitialValue drops the
        // current focus state that focusChanges would emit on subscribe, so attaching does not
        // hide the keyboard at once.
        comment_edit
            .focusChanges()
            .skipInitialValue()
            .bind(this)
            .subscribe { focused ->
                if (focused) {
                    showKeyboard()      // 키보드를 보여준다.
                    panelState = PanelState.CLOSED // 다른 패널은 모두 닫아준다.
                } else {
                    hideKeyboard()      // 키보드를 숨긴다.
                }
            }

        comment_edit
            .preImeKeys { // 백 키가 눌렸으므로, 포커스는 해제되나, 패널은 열려 있다.
                it.keyCode == KeyEvent.KEYCODE_BACK
            }
            .bind(this)
            .subscribe {
                // Dropping focus makes the focus subscriber hide the keyboard; any open panel
                // keeps its state.
                comment_edit.clearFocus()
            }

        comment_attach_btn.clicks().bindThrottling(this).subscribe {
            // Clearing focus first hides the keyboard, so the keyboard and the panel are not shown
            // together.
            comment_edit.clearFocus()
            panelState = PanelState.ATTACH
        }

        comment_avatar_btn.clicks().bindThrottling(this).subscribe {
            comment_edit.clearFocus()
            panelState = PanelState.AVATAR
        }

        comment_send.clicks().bindThrottling(this).subscribe {
            submit()
        }

        // Not throttled, so every tap flips the toggle.
        comment_lock.clicks().bind(this).subscribe {
            comment_lock.isSelected = !comment_lock.isSelected
        }

        comment_attach_avatar.setOnAvtSelectListener(object : ChatAvatar.OnAvtSelectListener {
            override fun onAvtClick(item: AvatarListItem) {
                // Unlike attach(), this path does not check isInteractive.
                part = item.toPart()
            }
        })
    }

    /**
     * A blank avtType gives Empty. When avtType equals "60", an Acticon is built, taking
     * animatedImg or else thumbOriImage2d; if both are blank, the result is Empty. Example:
     * animatedImg null and thumbOriImage2d "a.png" give an Acticon whose animation is "a.png". Any
     * other type maps positionally onto the eight-argument Avatar constructor.
     */
    private fun AvatarListItem.toPart(): Part {
        val type = avtType
        return when {
            type.isNullOrBlank() -> Part.Empty
            type == "60" -> {
                val action = animatedImg ?: thumbOriImage2d
                when {
                    action.isNullOrBlank() -> Part.Empty
                    else -> Part.Acticon(action, product_seq, avtNo, thumb ?: thumbOriImage2d, thumbOriImage2d, title)
                }
            }
            else -> Part.Avatar(avtNo, type, thumb ?: thumbOriImage2d, animatedImg ?: thumbOriImage2d, soundPath, thumbOriImage2d, avtType1, title)
        }
    }

    /**
     * Converts the parcelable form with toPart, then applies the same isInteractive gate as the
     * overload below.
     */
    fun attach(newPart: CommentPart) = attach(newPart.toPart())

    /**
     * Ignored unless the view is active and not sending; otherwise the assignment is reported to
     * the callback.
     */
    fun attach(newPart: Part) {
        when {
            isInteractive -> this.part = newPart
        }
    }

    fun detach() {
        when {
            isInteractive -> part = Part.Empty
        }
    }

    /**
     * Resets text, part and lock together, and the part reset is reported to the callback.
     */
    fun clear() {
        when {
            isInteractive -> resetInput()
        }
    }

    fun focus() {
        when {
            // Gaining focus makes the focus subscriber show the keyboard and close any panel.
            isInteractive -> comment_edit.requestFocus()
        }
    }

    fun lock(value: Boolean) {
        // Ignored when canBeLock is false, so a hidden lock stays unselected.
        if (isInteractive && canBeLock) {
            comment_lock.isSelected = value
        }
    }

    fun hide() {
        when {
            isInteractive -> closePanel()
        }
    }

    /**
     * The JVM name keeps this function apart from the isShowing property getter, which would
     * otherwise compile to the same isShowing() signature.
     */
    @JvmName("isPanelShowing")
    fun isShowing(): Boolean {
        return panelState != PanelState.CLOSED
    }

    val isShowing: Boolean
        get() = isShowing()

    fun active() {
        // Always switches back to the default reply hint.
        comment_edit.hint = context.getString(R.string.str_detail_hint_reply)
        active = true
    }

    fun inactive(@StringRes hint: Int = 0) {
        // A hint of 0 means no hint was given, so the default reply hint is used.
        val hintRes = if (hint == 0) R.string.str_detail_hint_reply else hint
        comment_edit.hint = context.getString(hintRes)
        active = false
    }

    private fun resetInput() {
        part = Part.Empty
        comment_edit.text?.clear()
        comment_lock.isSelected = false
    }

    private fun closePanel() {
        // Dropping focus also hides the keyboard through the focus subscriber.
        comment_edit.clearFocus()
        panelState = PanelState.CLOSED
    }

    private fun showKeyboard() {
        inputMethodManager.showSoftInput(comment_edit, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(comment_edit.windowToken, 0)
    }

    private fun updateButtons() {
        listOf(
                comment_send, comment_edit, comment_lock, comment_attach_btn, comment_avatar_btn
        ).forEach {
            // All five controls follow isInteractive together; nothing enables one of them alone.
            it.isEnabled = isInteractive
        }
    }

    /**
     * Tears down the panel being left and opens the target, returning whether panelState should
     * record the target. Only a move into ATTACH with an AttachClient.Button is refused, and then
     * the old panel is left alone. Moving to the same state returns false before any side effect
     * runs.
     */
    private fun canChangePanelState(from: PanelState, to: PanelState): Boolean {
        if (from == to) {
            return false
        }

        val attachClient = callback?.attachClient
        val canChanged = to != PanelState.ATTACH || attachClient == null || (attachClient !is AttachClient.Button)
        if (canChanged) {
            when (from) {
                // Leaving ATTACH calls the attach client's show(), while entering ATTACH calls its
                // hide().
                PanelState.ATTACH -> (attachClient as? AttachClient.Panel)?.show()
                PanelState.AVATAR -> {
                    // The avatar player is closed before the avatar view is hidden.
                    comment_attach_avatar.closeAvatarPlayer()
                    gone(comment_attach_avatar)
                }
                PanelState.CLOSED -> {
                    /* DOES NOTHING */
                }
            }
        }

        // This runs whether or not canChanged is true, so a Button client's run() fires while the
        // state stays unchanged.
        when (to) {
            PanelState.ATTACH -> when (attachClient) {
                is AttachClient.Panel -> attachClient.hide()
                is AttachClient.Button -> attachClient.run()
            }
            // The avatar view is made visible, then its category list is started.
            PanelState.AVATAR -> visible(comment_attach_avatar).run {
                comment_attach_avatar.startAvatarCategoryList()
            }
            PanelState.CLOSED -> {
                /* DOES NOTHING */
            }
        }
        return canChanged
    }

    private fun submit() {
        // With no callback, nothing is sent and no toast is shown.
        callback?.run {
            val text = comment_edit.text.toString()
            val secret = comment_lock.isSelected
            // Takes a local copy of the part, so this check and the Comment below use the same
            // value.
            val part = part
            when {
                (text.isBlank() && part == Part.Empty) ->
                    ToastManager.showToast(context, R.string.alert_reply_no_reply)
                else -> submitComment(this, Comment(text, secret, part))
            }
        }
    }

    private fun submitComment(callback: Callback, comment: Comment) {
        Timber.v("commentSends()")
        // The panel is closed and sending is set before the request starts, so the controls are
        // disabled while it runs.
        closePanel()
        sending = true
        callback.commentSends(comment)
                .mainThread()
                .doAfterTerminate {
                    // Runs after success and after failure alike, so the controls are enabled
                    // again either way.
                    sending = false
                }
                .bind(this)
                .subscribe({
                    Timber.d("commentSends(): onSuccess")
                    // Input is cleared only on success; after a failure, the text, part and lock
                    // are kept.
                    resetInput()
                    ToastManager.showToast(context, R.string.str_detail_reply_registered)
                }, {
                    Timber.w(it, "commentSends(): onFailed, $it")
                    ToastManager.showToast(context, R.string.detail_reply_fail)
                })
    }

    /**
     * The attachment of a comment; content carries the data shown for it. The private constructor
     * limits subclasses to this file, and Empty being a single object lets submit compare it with
     * ==.
     */
    sealed class Part private constructor() {              // @closed
        abstract val content: ContentView.Data

        object Empty : Part() {                             // @final

            override val content: ContentView.Data.Empty = ContentView.Data.EMPTY
        }

        data class Photo(override val content: ContentView.Data.Photo) : Part() { // @final
            constructor(path: String) : this(ContentView.Data.Photo(path))
        }

        data class Movie(override val content: ContentView.Data.Movie) : Part() { // @final
            constructor(path: String) : this(ContentView.Data.Movie(path))
        }

        data class Acticon(
                override val content: ContentView.Data.Acticon,
                val contentNo: String?,
                val acticonNo: String?,
                val thumbnail: String?,
                val thumbnail2d: String?,
                val titleText: String?
        ) : Part() { // @final
            /**
             * Wraps the animation path in ContentView.Data.Acticon and passes the other fields
             * through unchanged.
             */
            constructor(
                    animation: String,
                    contentNo: String?,
                    acticonNo: String?,
                    thumbnail: String?,
                    thumbnail2d: String?,
                    titleText: String?
            ) : this(
                    ContentView.Data.Acticon(animation),
                    contentNo,
                    acticonNo,
                    thumbnail,
                    thumbnail2d,
                    titleText
            )
        }


        data class Avatar(
                override val content: ContentView.Data.Avatar,
                val thumbnail2d: String?,
                val avatarOrigin: String?,
                val titleText: String?
        ) : Part() { // @final
            /**
             * Packs content number, type, thumbnail, animation and sound path into
             * ContentView.Data.Avatar; the last three fields stay on the Part.
             */
            constructor(
                    contentNo: String?,
                    avatarType: String,
                    thumbnail: String?,
                    animation: String?,
                    soundPath:String?,
                    thumbnail2d: String?,
                    avatarOrigin: String?,
                    titleText: String?
            ) : this(
                    ContentView.Data.Avatar(contentNo, avatarType, thumbnail, animation, soundPath),
                    thumbnail2d, avatarOrigin, titleText)
        }
    }

    /**
     * The value passed to Callback.commentSends; isSecret comes from the lock toggle's selection.
     */
    data class Comment(
            val text: String,
            val isSecret: Boolean,
            val part: Part
    )

    /**
     * A host implements one of each pair: parts and comments as CommentView.Part and Comment, or
     * as the parcelable CommentPart and CommentModel; each default hands over to the other form.
     */
    interface Callback {
        /**
         * Each default calls its partner, so a host must override at least one method of each
         * pair.
         */
        fun onPartChanged(part: Part): Unit = onPartChanged(part.toCommentPart())

        fun onPartChanged(part: CommentPart): Unit = onPartChanged(part.toPart())

        fun commentSends(comment: Comment): Completable =
            commentSends(CommentModel(comment.text, comment.isSecret, comment.part.toCommentPart()))

        fun commentSends(model: CommentModel): Completable =
            commentSends(Comment(model.text, model.isSecret, model.part.toPart()))

        /**
         * Null lets ATTACH open with no side effect; a Panel is hidden on entry and shown on exit,
         * while a Button runs and the state stays CLOSED.
         */
        val attachClient: AttachClient?

        /** The avatar panel's fragment manager; null when the host serves none. */
        fun getFragmentManager(): FragmentManager? = null

        /** Starts an activity of the avatar panel for its result; null when the host serves none. */
        fun resultRequests(intent: Intent): Single<ResultEvent>? = null
    }

    /**
     * Only one panel state is held at a time, so opening one panel closes the other.
     */
    private enum class PanelState {
        CLOSED,
        ATTACH,
        AVATAR
    }

    /**
     * The private constructor means only the nested Panel and Button can extend AttachClient
     * directly.
     */
    abstract class AttachClient private constructor() {    // @closed

        abstract class Panel : AttachClient() {            // @partial(show, hide)

            abstract fun show()

            abstract fun hide()
        }

        abstract class Button : AttachClient() {               // @partial(run)

            abstract fun run()
        }
    }
}

/** CommentView.Part and CommentPart hold the same kinds of attachment; these map one to the other. */
fun CommentView.Part.toCommentPart(): CommentPart = when (this) {
    is CommentView.Part.Photo -> CommentPart.Photo(content.toContentData() as ContentData.Photo)
    is CommentView.Part.Movie -> CommentPart.Movie(content.toContentData() as ContentData.Movie)
    is CommentView.Part.Acticon ->
        CommentPart.Acticon(content.toContentData() as ContentData.Acticon, contentNo, acticonNo, thumbnail, thumbnail2d, titleText)
    is CommentView.Part.Avatar ->
        CommentPart.Avatar(content.toContentData() as ContentData.Avatar, thumbnail2d, avatarOrigin, titleText)
    else -> CommentPart.Empty
}

/**
 * The when covers every CommentPart case. Each cast relies on toData returning the matching
 * ContentView.Data subtype; if it does not, a ClassCastException is thrown.
 */
fun CommentPart.toPart(): CommentView.Part = when (this) {
    is CommentPart.Empty -> CommentView.Part.Empty
    is CommentPart.Photo -> CommentView.Part.Photo(content.toData() as ContentView.Data.Photo)
    is CommentPart.Movie -> CommentView.Part.Movie(content.toData() as ContentView.Data.Movie)
    is CommentPart.Acticon ->
        CommentView.Part.Acticon(content.toData() as ContentView.Data.Acticon, contentNo, acticonNo, thumbnail, thumbnail2d, titleText)
    is CommentPart.Avatar ->
        CommentView.Part.Avatar(content.toData() as ContentView.Data.Avatar, thumbnail2d, avatarOrigin, titleText)
}
