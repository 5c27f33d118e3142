/*
 * A prompt dialog for typing new text or editing given text, which returns the confirmed string as
 * its result. The Param read from the arguments in onCreate picks the title and sets the starting
 * text: empty for Create, or the given text for Modify. If that Param is missing, the dialog
 * dismisses itself at once. After the first layout the panel slides and fades in. Confirm, cancel,
 * back and taps on the dim area all go through dismissAnimated, which the busy flag lets run only
 * once. Only confirm copies the edit field into state and reports it with RESULT_OK after the exit
 * animation ends.
 */
package com.weldedex.minihompy9.ui.compose

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.animation.DecelerateInterpolator

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.StringExtra
import com.weldedex.minihompy9.common.util.onEnd
import com.jakewharton.rxbinding2.view.clicks

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.parcel.Parcelize

class ComposeTextDialog : PromptDialog<ComposeTextDialog.Param, String>() {

    /**
     * Parcelable so it can travel in the arguments Bundle. Create starts with empty text and
     * Modify starts with its text.
     */
    sealed class Param : Parcelable {
        @Parcelize object Create : Param()
        @Parcelize data class Modify(val text: String) : Param()
    }

    /**
     * onCreate reads the parameter from the arguments through this key.
     */
    override var Bundle.extraParam: Param? by ParcelableExtra<Param>("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")
    override var Intent.extraState: String? by StringExtra("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    /**
     * param and state are assigned only when the argument is present. state holds the prefilled
     * text and, after confirm, the text to return.
     */
    private lateinit var param: Param
    private lateinit var state: String

    /**
     * ready is true once param and state are set. Without it, dismissAnimated skips the animation
     * and delivers no result.
     */
    private val ready = AtomicBoolean(false)
    /**
     * busy guards dismissal: the first request flips it through compareAndSet, and later requests
     * return early.
     */
    private val busy = AtomicBoolean(false)

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)

        // If the arguments or the parameter are missing, the dialog closes straight away with no
        // result.
        arguments?.extraParam?.let {
            param = it
            state = when (param) {
                is Param.Create -> ""
                is Param.Modify -> (param as Param.Modify).text
            }
            ready.set(true)
            busy.set(false)
        } ?: dismissAllowingStateLoss()
    }

    /**
     * ADJUST_RESIZE makes the window shrink for the soft keyboard so the panel stays visible.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState)
            .apply { window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.compose_text_dialog, container, false)

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<AppCompatTextView>(R.id.compose_text_title).apply {
            setText(when (param) {
                is Param.Create -> R.string.compose_text_insert
                is Param.Modify -> R.string.compose_text_modify
            })
        }

        view.findViewById<AppCompatEditText>(R.id.compose_text_edit).apply {
            setText(state)
            // Puts the caret after the text; for "abc" the selection is index 3.
            setSelection(state.length)
        }

        view.findViewById<AppCompatTextView>(R.id.compose_text_confirm).clicks()
            .bindThrottling()
            .subscribe { confirm() }

        view.findViewById<AppCompatTextView>(R.id.compose_text_cancel).clicks()
            .bindThrottling()
            .subscribe { dismiss() }

        // A tap outside the panel acts like cancel.
        view.findViewById<View>(R.id.compose_text_dim).clicks()
            .bindThrottling()
            .subscribe { dismiss() }

        // Start the appear animation once the layout has been measured
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself so the entry animation runs only once, not again on
                // later layouts such as a keyboard resize.
                v.removeOnLayoutChangeListener(this)
                animateVisibility(true)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun confirm() {
        saveTextAndRun {
            dismissAnimated(false) {
                super.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Back and outside-touch cancellation also goes through the animated path and returns no
     * result.
     */
    override fun onCancel(dialog: DialogInterface?) {
        dismissAnimated(true) {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * The override makes every dismiss animate first; super.dismissAllowingStateLoss is called
     * only at the end.
     */
    override fun dismiss() {
        dismissAnimated(true) {
            super.dismissAllowingStateLoss()
        }
    }

    private fun saveTextAndRun(action: () -> Unit) {
        // state must be read before the action runs, because dismissAnimated captures state as the
        // result.
        state = requireView().findViewById<AppCompatEditText>(R.id.compose_text_edit).text.toString()
        action.invoke()
    }

    private fun dismissAnimated(cancel: Boolean, action: () -> Unit) {
        // Only the first request proceeds, so for example a cancel tapped during confirm's exit
        // animation is ignored.
        if (!busy.compareAndSet(false, true)) return

        // When the dialog is not ready, it finishes immediately with a null result.
        if (!ready.get()) {
            finishWithResult(null, action)
            return
        }

        // A cancelled dialog delivers no result
        val result = if (cancel) null else state
        animateVisibility(false) {
            finishWithResult(result, action)
        }
    }

    private fun finishWithResult(s: String?, action: () -> Unit) {
        action.invoke()
        // A null value means cancelled, and setResult is skipped.
        s ?: return
        setResult(Activity.RESULT_OK, intentFromState(s))
    }

    /**
     * Slides the panel between its top offset and 0 while it fades, and fades the dim view too.
     * action runs when the dim animation ends. With top=400, showing goes from translationY 400 to
     * 0 and alpha 0 to 1, and hiding goes from 0 to 400 and alpha 1 to 0.
     */
    private fun animateVisibility(visible: Boolean, action: () -> Unit = {}) {
        val endAlpha = if (visible) 1f else 0f
        val endTranslateY = 0f
        val startAlpha = if (visible) 0f else 1f

        requireView().findViewById<ConstraintLayout>(R.id.compose_text_layout).run {
            val startTranslateY = top.toFloat()
            alpha = startAlpha
            translationY = if (visible) startTranslateY else endTranslateY
            animate()
                .alpha(endAlpha)
                .translationY(if (!visible) startTranslateY else endTranslateY)
                .setDuration(300)
                .setInterpolator(LinearOutSlowInInterpolator())
                .start()
        }

        requireView().findViewById<View>(R.id.compose_text_dim).run {
            alpha = startAlpha
            animate()
                .alpha(endAlpha)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .onEnd(action)
                .start()
        }
    }

}
