/*
 * Shows a frameless, translucent choice dialog that slides and fades in once it is laid out. The
 * user can pick STORE or RESUME, or leave through the cancel button, the dim backdrop or a cancel
 * event. Every exit goes through requestDismiss, which lets only the first request through, may
 * play the reverse animation, then dismisses and, when an option was picked, sets an OK result
 * built from it. The click handlers write state before requestDismiss reads it, and onCreate
 * resets the two atomic flags that all exits share.
 */
package com.weldedex.minihompy9.ui.compose

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.SelectDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.onEnd
import com.jakewharton.rxbinding2.view.clicks
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.compose_store_dialog.*

class ComposeStoreDialog : SelectDialog<ComposeStoreDialog.State>() {
    // Set in onCreate. While it is false, a dismiss request skips the animation and reports no
    // state.
    private val created = AtomicBoolean(false)
    // Guards requestDismiss so that taps during the exit animation, or a cancel after a pick,
    // cannot dismiss twice or replace the result.
    private val dismissInProgress = AtomicBoolean(false)
    // The chosen option. It stays null until a button sets it and is ignored when the exit passes
    // skipState.
    private var state: State? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)
        created.set(true)
        dismissInProgress.set(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.compose_store_dialog, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        compose_store_store
                .clicks()
                .bindThrottling()
                .subscribe {
                    state = State.STORE
                    // Animated exit: the result is set only after the fade-out ends and the dialog
                    // is dismissed.
                    finishAfterAnimation(true)
                }
        compose_store_restore
                .clicks()
                .bindThrottling()
                .subscribe {
                    state = State.RESUME
                    // Restore dismisses at once and does not play the exit animation.
                    finishAfterAnimation(false)
                }
        compose_store_cancel
                .clicks()
                .bindThrottling()
                .subscribe {
                    dismiss()
                }
        compose_store_dim
                .clicks()
                .bindThrottling()
                .subscribe {
                    dismiss()
                }
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removed on its first call so the enter animation runs once, after layout has
                // given compose_store_layout a real top position.
                view.removeOnLayoutChangeListener(this)
                animateVisibility(true)
            }
        })
    }

    private fun finishAfterAnimation(animate: Boolean) {
        requestDismiss(animate = animate, skipState = false) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        // A cancel event plays the exit animation and never reports a state.
        requestDismiss(animate = true, skipState = true) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun dismiss() {
        requestDismiss(animate = true, skipState = true) {
            super.dismissAllowingStateLoss()
        }
    }

    // Runs only once; reports the chosen state unless skipped.
    private fun requestDismiss(animate: Boolean, skipState: Boolean, onDone: () -> Unit) {
        // Atomic check-and-set: only the first caller goes on, and the flag stays set until the
        // next onCreate.
        if (!dismissInProgress.compareAndSet(false, true)) return

        if (!created.get()) {
            completeDismiss(state = null, onDone = onDone)
            return
        }
        val reportedState = if (skipState) null else state
        if (!animate) {
            completeDismiss(reportedState, onDone)
        } else {
            animateVisibility(visible = false) {
                completeDismiss(reportedState, onDone)
            }
        }
    }

    private fun completeDismiss(state: State?, onDone: () -> Unit) {
        // Dismisses first and then sets the result only for a non-null state, so cancel paths
        // never call setResult.
        onDone()
        if (state != null) {
            setResult(Activity.RESULT_OK, intentFromState(state))
        }
    }

    private fun animateVisibility(visible: Boolean, onEnd: () -> Unit = {}) {
        val alpha = if (visible) 1f else 0f
        val reverseAlpha = if (visible) 0f else 1f
        val translationY = 0f
        val reverseTranslationY = 0f

        val rootLayout = compose_store_layout
        // The layout's top offset is the slide distance. With top = 400 px, showing starts at
        // translationY 400 and alpha 0 and ends at 0 and alpha 1. Hiding moves from 0 to 400 while
        // fading out.
        val layoutHeight = rootLayout.top.toFloat()
        rootLayout.alpha = reverseAlpha
        rootLayout.translationY = if (visible) layoutHeight else reverseTranslationY

        rootLayout.animate()
                .alpha(alpha)
                .translationY(if (visible) translationY else layoutHeight)
                .setDuration(300)
                .setInterpolator(LinearOutSlowInInterpolator())
                .start()

        val dim = compose_store_dim
        dim.alpha = reverseAlpha
        val dimAnimator = dim.animate()
                .alpha(alpha)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
        // Only the dim animator carries onEnd. Both animations last 300 ms, so the callback fires
        // about when the layout animation also finishes.
        dimAnimator.onEnd(onEnd).start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Stores the state on an Intent extra under this key by delegating to ParcelableExtra.
    override var Intent.extraState: State? by ParcelableExtra("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    @Parcelize
    enum class State : Parcelable {
        STORE,
        RESUME,
    }
}
