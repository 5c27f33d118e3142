/*
 * Shows a frameless dialog where the user picks an avatar from a ChatAvatar panel, previews it in
 * a popup, then confirms or backs out. Tapping an avatar stores it as selectedPart and attaches it
 * to the popup. Removing it from the popup resets the selection to CommentPart.Empty. Confirm, a
 * dim tap, dismiss and cancel all go through dismissWith, which plays the hide animation, calls
 * dismissAllowingStateLoss, and sets an OK result only on confirm. The show animation waits for
 * the first layout so the container's top offset is measured.
 */
package com.weldedex.minihompy9.ui.compose

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import com.allerio.apps.popcorn.model.avatar.AvatarListItem
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatAvatar
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.SelectDialog
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.onEnd
import com.weldedex.minihompy9.ui.common.CommentPopupView
import com.weldedex.minihompy9.ui.common.vm.CommentPart
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Completable
import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.compose_avatar_dialog.*

internal class ComposeAvatarDialog : SelectDialog<CommentPart>() {
    private var selectedPart: CommentPart? = null
    override var Intent.extraState: CommentPart? by ParcelableExtra<CommentPart>("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    // Set in onCreate; if a dismiss arrives before that, dismissWith finishes at once with no
    // animation and no result.
    private val created = AtomicBoolean(false)
    // Lets only the first of confirm, dismiss or cancel act; onCreate clears it so a recreated
    // dialog can close again.
    private val dismissStarted = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame, so the layout's own dim view and container are all the user sees.
        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)
        created.set(true)
        dismissStarted.set(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.compose_avatar_dialog, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val avatar = compose_avatar_panel
        avatar.setPopupClient(object : ChatAvatar.PopupClient {
            override fun getFragmentManager(): FragmentManager = childFragmentManager
            // Panel result requests are routed through this dialog with its own request code.
            override fun resultRequests(intent: Intent): Single<ResultEvent> =
                    this@ComposeAvatarDialog.resultRequests(intent, 1011)
        })
        avatar.setOnAvtSelectListener(object : ChatAvatar.OnAvatarListener {
            override fun onAvtClick(item: AvatarListItem) {
                showPart(CommentPart.formalize(item))
            }
        })
        // The panel starts loading on subscribe, and close() runs when the subscription is
        // disposed.
        avatar.avatarLoads().bind().subscribe()

        compose_avatar_popup
                .callback = object : CommentPopupView.Callback {
                    override fun onDetach() {
                        // A detached popup leaves Empty, not null, so a later confirm still
                        // returns a result.
                        showPart(CommentPart.Empty)
                    }
                }

        compose_avatar_confirm.clicks()
                .bindThrottling()
                .subscribe { confirm() }

        compose_avatar_dim.clicks()
                .bindThrottling()
                .subscribe { dismiss() }

        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removing itself first means the show animation plays once, after layout gives
                // the container a real top.
                v.removeOnLayoutChangeListener(this)
                startVisibleAnimation(visible = true)
            }
        })
    }

    private fun ChatAvatar.avatarLoads(): Completable =
            Completable.create { e ->
                start()
                e.setCancellable { close() }
            }

    private fun showPart(part: CommentPart) {
        selectedPart = part
        compose_avatar_popup.attach(part)
    }

    private fun confirm() {
        dismissWith(isCancel = false) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun dismiss() {
        dismissWith(isCancel = true) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        dismissWith(isCancel = true) {
            super.dismissAllowingStateLoss()
        }
    }

    private fun dismissWith(isCancel: Boolean, action: () -> Unit) {
        // For example, a dim tap during confirm's hide animation returns here, so the result is
        // not overwritten and dismiss is not called twice.
        if (!dismissStarted.compareAndSet(false, true)) return
        val wasCreated = created.get()
        when (wasCreated) {
            false -> finishWith(null, action)
            true -> {
                // The selection is taken before the hide animation starts
                val part = if (isCancel) null else selectedPart
                startVisibleAnimation(visible = false) {
                    finishWith(part, action)
                }
            }
        }
    }

    private fun finishWith(part: CommentPart?, action: () -> Unit) {
        // The dialog is dismissed before the result is set. A null part (any cancel, or confirm
        // before any avatar tap) sets no result.
        action()
        part ?: return
        setResult(Activity.RESULT_OK, intentFromState(part))
    }

    private fun startVisibleAnimation(visible: Boolean, action: () -> Unit = {}) {
        // Showing with container.top = 200 moves alpha 0 to 1 and translationY 200 to 0. Hiding
        // runs the same values in reverse.
        val startAlpha = if (visible) 0f else 1f
        val endAlpha = if (visible) 1f else 0f

        val container = compose_avatar_layout
        val offset = container.top.toFloat()

        container.alpha = startAlpha
        container.translationY = if (visible) offset else 0f
        with(container) {
            animate()
                    .alpha(endAlpha)
                    .translationY(if (visible) 0f else offset)
                    .setDuration(300L)
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .start()
        }

        val dimView = compose_avatar_dim
        dimView.alpha = startAlpha
        // The caller's action is tied only to the dim animation's end. It has the same 300 ms
        // length as the container animation, so both finish together.
        dimView.animate()
                .alpha(endAlpha)
                .setDuration(300L)
                .setInterpolator(DecelerateInterpolator())
                .onEnd(action)
                .start()
    }
}
