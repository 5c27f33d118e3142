/*
 * Shows a full-screen translucent prompt asking whether to leave post composition, with confirm
 * and cancel buttons and a store button that appears only when the Boolean argument is true.
 * Confirm and store clicks record the matching State and close the dialog with that State as an OK
 * result. Cancel, dim-background clicks, back-cancel and any external dismiss close it without a
 * result. Every exit path goes through tryToFinishDialog, whose finishing flag lets only the first
 * one run.
 */
package com.weldedex.minihompy9.ui.compose

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.OptionalBooleanExtra
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.compose_post_exit_dialog.*
import java.util.concurrent.atomic.AtomicBoolean

class ComposePostExitDialog : PromptDialog<Boolean, ComposePostExitDialog.State>() {
    /**
     * 스토어 버튼 노출 여부 캐시
     */
    private var showStore = false

    /**
     * 사용자 선택 State를 캐시할 변수
     */
    private var selectedState: State? = null

    override var Bundle.extraParam: Boolean? by OptionalBooleanExtra("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")

    override var Intent.extraState: State? by ParcelableExtra<State>("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    private val created = AtomicBoolean(false)

    private val finishing = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)

        /**
         * arguments에서 값 캐시
         */
        showStore = arguments?.extraParam ?: false

        created.set(true)
        // Both flags are reset on each creation so a recreated dialog can finish again, and
        // created must be true for a confirm to deliver its State.
        finishing.set(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.compose_post_exit_dialog, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 스토어 버튼
        compose_post_exit_store.apply {
            visibility = if (showStore) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The click subscription exists only when the button is visible, so STORE can be
            // selected only when the argument was true.
            if (showStore) {
                clicks().bindThrottling().subscribe {
                    selectedState = State.STORE
                    confirm()
                }
            }
        }

        // 확인 버튼
        compose_post_exit_confirm
            .clicks().bindThrottling().subscribe {
                selectedState = State.CONFIRM
                confirm()
            }

        // 취소 버튼
        compose_post_exit_cancel
            .clicks().bindThrottling().subscribe {
                dismiss()
            }

        // 배경 클릭
        compose_post_exit_dim
            .clicks().bindThrottling().subscribe {
                dismiss()
            }
    }

    private fun confirm() {
        // Passing canceled=false delivers selectedState. Calling super's dismissAllowingStateLoss
        // directly skips the overridden dismiss, which would treat this exit as a cancel.
        tryToFinishDialog(false) { super.dismissAllowingStateLoss() }
    }

    private fun tryToFinishDialog(canceled: Boolean, dismissAction: () -> Unit) {
        // 이미 다른 곳에서 종료를 진행했다면 바로 리턴해서 한번만 수행되도록 한다.
        if (!finishing.compareAndSet(false, true)) {
            return
        }

        if (created.get() && !canceled) {
            // 사용자가 선택한 State를 결과로 전달한다.
            finishWithResult(selectedState, dismissAction)
        } else {
            // 취소된 경우 결과를 전달하지 않는다.
            finishWithResult(null, dismissAction)
        }
    }

    private fun finishWithResult(state: State?, dismissAction: () -> Unit) {
        // The dialog is dismissed before the result is set; a null state returns here with no
        // result set at all.
        dismissAction()
        if (state == null) {
            return
        }
        setResult(Activity.RESULT_OK, intentFromState(state))
    }

    override fun onCancel(dialog: DialogInterface?) {
        tryToFinishDialog(true) { super.dismissAllowingStateLoss() }
    }

    override fun dismiss() {
        // Overriding dismiss routes the cancel button, dim clicks and outside callers through the
        // canceled path, so none of them report a State.
        tryToFinishDialog(true) { super.dismissAllowingStateLoss() }
    }

    @Parcelize
    enum class State : Parcelable {
        CONFIRM, STORE
    }
}
