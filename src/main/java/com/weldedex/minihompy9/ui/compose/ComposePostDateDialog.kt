/*
 * Shows a dialog where the user picks how a post's date is set: the creation time, the photo-taken
 * time, or a custom entry. onCreate reads Param from the arguments, seeds State with its type and
 * marks the dialog initialized. onViewCreated marks the current choice, wires throttled clicks and
 * slides the panel in after the first layout. Every exit goes through dismissWith. The dismissing
 * flag lets only the first exit proceed, which may play the reverse animation, dismiss, and then
 * report State as RESULT_OK unless canceled.
 */
package com.weldedex.minihompy9.ui.compose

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
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.onEnd
import com.jakewharton.rxbinding2.view.clicks

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.compose_post_date_dialog.*

class ComposePostDateDialog : PromptDialog<ComposePostDateDialog.Param, ComposePostDateDialog.State>() {

    @Parcelize
    data class Param(
            val type: Type,
            val photoTaken: Long
    ) : Parcelable

    @Parcelize
    data class State(
            val type: Type
    ) : Parcelable

    enum class Type { CREATED, PHOTO, CUSTOM }

    // These keys store Param in the argument Bundle and the chosen State in the result Intent.
    override var Bundle.extraParam: Param? by ParcelableExtra<Param>("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")
    override var Intent.extraState: State? by ParcelableExtra<State>("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")
    private lateinit var param: Param
    private lateinit var state: State
    // This becomes true only after Param is read; while it is false, dismissWith closes without a
    // result.
    private val initialized = AtomicBoolean(false)
    // The first exit call sets this to true; onCreate resets it to false.
    private val dismissing = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)

        arguments?.apply {
            // Without a Param the dialog dismisses and returns before state is assigned, so
            // initialized stays false.
            param = extraParam ?: run {
                dismissAllowingStateLoss()
                return
            }
            // State is rebuilt from Param on every onCreate; savedInstanceState is not consulted.
            state = State(param.type)
            initialized.set(true)
            dismissing.set(false)
        } ?: run {
            dismissAllowingStateLoss()
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.compose_post_date_dialog, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 작성
        compose_post_date_created.apply {
            isSelected = state.type == Type.CREATED
            clicks().bindThrottling().subscribe {
                selectType(Type.CREATED)
                // Choosing the creation time or the photo time confirms with the exit animation.
                confirm(true)
            }
        }

        // 촬영
        val photoTaken = param.photoTaken
        compose_post_date_photo_text.apply {
            // A photoTaken of zero or less counts as no photo: the date text is hidden and the row
            // is disabled.
            visibility = if (photoTaken > 0) View.VISIBLE else View.GONE
            // The pattern comes from a string resource and is formatted in the device's default
            // locale.
            if (photoTaken > 0) text = SimpleDateFormat(getString(R.string.compose_post_date_format), Locale.getDefault())
                    .format(Date(photoTaken))
        }
        compose_post_date_photo.apply {
            isEnabled = photoTaken > 0
            // A disabled row gets no click subscription, so PHOTO cannot be picked here.
            if (isEnabled) {
                isSelected = state.type == Type.PHOTO
                clicks().bindThrottling().subscribe {
                    selectType(Type.PHOTO)
                    confirm(true)
                }
            }
        }

        // 직접 입력
        compose_post_date_custom.apply {
            isSelected = state.type == Type.CUSTOM
            clicks().bindThrottling().subscribe {
                selectType(Type.CUSTOM)
                // A custom choice confirms without animation, dismissing immediately.
                confirm(false)
            }
        }

        // 배경
        compose_post_date_dim.clicks().bindThrottling().subscribe {
            // This routes to the overridden dismiss, so a tap on the background counts as a cancel
            // and returns no result.
            dismiss()
        }

        // 애니메이션
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, t: Int, r: Int, b: Int, oL: Int, oT: Int, oR: Int, oB: Int) {
                // The listener is removed on its first call so the entrance runs once, after
                // layout has set the panel's top, which is used as the slide distance.
                v.removeOnLayoutChangeListener(this)
                startVisibleAnimation(true)
            }
        })
    }

    private fun selectType(type: Type) {
        // Every row's selection is recomputed from the new type, so at most one row stays
        // selected.
        state = state.copy(type = type)

        compose_post_date_created.apply {
            isSelected = state.type == Type.CREATED
        }
        compose_post_date_photo.apply {
            isSelected = state.type == Type.PHOTO
        }
        compose_post_date_custom.apply {
            isSelected = state.type == Type.CUSTOM
        }
    }

    // Passing canceled=false makes State the result. Each lambda calls
    // super.dismissAllowingStateLoss, bypassing the overridden dismiss, which would re-enter
    // dismissWith.
    private fun confirm(animated: Boolean) = dismissWith(animated, false) { super.dismissAllowingStateLoss() }

    // A back press or other cancel animates out and returns no result.
    override fun onCancel(dialog: DialogInterface?) = dismissWith(true, true) { super.dismissAllowingStateLoss() }

    override fun dismiss() = dismissWith(true, true) { super.dismissAllowingStateLoss() }

    private fun dismissWith(animated: Boolean, canceled: Boolean, dismiss: () -> Unit) {
        // A second exit, such as a background tap during the exit animation, returns here.
        if (!dismissing.compareAndSet(false, true)) return

        if (!initialized.get()) return finishWith(null, dismiss)
        val result = if (canceled) null else state

        if (!animated) return finishWith(result, dismiss)

        // The result is captured before the animation and delivered when the fade ends.
        startVisibleAnimation(false) {
            finishWith(result, dismiss)
        }
    }

    private fun finishWith(state: State?, dismiss: () -> Unit) {
        // The dialog is dismissed before the result is set; a null state skips setResult.
        dismiss()
        state ?: return
        setResult(android.app.Activity.RESULT_OK, intentFromState(state))
    }

    // When visible is true, the panel fades from 0 to 1 and slides from translationY = top to 0.
    // For example, with a top of 400 px the panel starts 400 px lower; false reverses this. Only
    // the dim animator carries onEnd, so the callback fires when its 300 ms fade ends.
    private fun startVisibleAnimation(visible: Boolean, onEnd: () -> Unit = {}) {
        val fromAlpha = if (visible) 0f else 1f
        val toAlpha = if (visible) 1f else 0f

        compose_post_date_layout.let {
            val space = it.top.toFloat()
            val fromY = if (visible) space else 0f
            val toY = if (visible) 0f else space
            with(it) {
                alpha = fromAlpha
                translationY = fromY
                animate()
                        .alpha(toAlpha)
                        .translationY(toY)
                        .setDuration(300L)
                        .setInterpolator(LinearOutSlowInInterpolator())
                        .start()
            }
        }

        compose_post_date_dim.let {
            with(it) {
                alpha = fromAlpha
                animate()
                        .alpha(toAlpha)
                        .setDuration(300L)
                        .setInterpolator(DecelerateInterpolator())
                        .onEnd(onEnd)
                        .start()
            }
        }
    }
}
