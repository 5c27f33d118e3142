/*
 * Shows a year-and-month picker as a frameless dialog and returns the chosen pair through the
 * PromptDialog result. The State passed in the arguments fills both pickers. The confirm button
 * saves the picker values into state and closes the dialog with an OK result. The cancel button,
 * dismiss() and onCancel close it with no result. Every exit goes through dismissWithCallback,
 * where the isDismissing flag lets only the first one run.
 */
package com.weldedex.minihompy9.ui.findpeople

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.jakewharton.rxbinding2.view.clicks
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.find_date_picker_dialog.*

class FindDatePickerDialog:
        PromptDialog<FindDatePickerDialog.State, FindDatePickerDialog.State>() {
    // Used as both the input parameter and the result; month counts from 1, matching the month
    // picker's range of 1 to 12.
    @Parcelize
    data class State(val year: Int, val month: Int): Parcelable

    // The parameter and the result are stored under separate keys, one in the arguments Bundle and
    // one in the result Intent.
    override var Bundle.extraParam: State? by ParcelableExtra<State>("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")

    override var Intent.extraState: State? by ParcelableExtra<State>("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    // Both must be assigned in onCreate before onViewCreated reads param.year, or the lateinit
    // access throws.
    private lateinit var param: State
    private lateinit var state: State
    // Set only when a parameter arrived; while it is false, dismissWithCallback returns no result
    // even on confirm.
    private val hasInitialState = AtomicBoolean(false)
    private val isDismissing = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)

        // Returns early when the argument is present, so the dismissal below runs only when it is
        // missing.
        arguments?.extraParam?.let {
            param = it
            state = param
            hasInitialState.set(true)

            isDismissing.set(false)
            return
        }

        // No parameter was passed, so there is nothing to pick
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.find_date_picker_dialog, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 년도
        find_date_picker_year.run {
            descendantFocusability = android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
            minValue = 1900
            // The upper bound comes from the device clock, so no year after the current one can be
            // picked.
            maxValue = Calendar.getInstance().get(Calendar.YEAR)
            value = param.year
        }

        // 월
        find_date_picker_month.run {
            descendantFocusability = android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
            minValue = 1
            maxValue = 12
            value = param.month
        }

        // Confirm button
        find_date_picker_number_confirm_btn
                .clicks()
                .bindThrottling()
                .subscribe {
                    // saveStateThen overwrites state again with the same picker values, so the
                    // result depends only on what the pickers show at confirm time.
                    state = state.copy(
                            year = find_date_picker_year.value,
                            month = find_date_picker_month.value
                    )

                    confirm()
                }

        // Cancel button
        find_date_picker_number_cancel_btn
                .clicks()
                .bindThrottling()
                .subscribe {
                    dismiss()
                }
    }

    // Passes false, so dismissWithCallback may return the saved state; dismiss and onCancel pass
    // true instead.
    private fun confirm() {
        saveStateThen {
            dismissWithCallback(false) {
                super.dismiss()
            }
        }
    }

    private fun saveStateThen(callback: () -> Unit) {
        state = State(
                year = find_date_picker_year.value,
                month = find_date_picker_month.value
        )

        callback()
    }

    override fun onCancel(dialog: DialogInterface?) {
        dismissWithCallback(true) {
            super.dismiss()
        }
    }

    // Overridden so the cancel button and any outside dismiss() call go through the single-dismiss
    // guard with no result.
    override fun dismiss() {
        dismissWithCallback(true) {
            super.dismiss()
        }
    }

    private fun dismissWithCallback(
            forceCancel: Boolean,
            callback: () -> Unit
    ) {
        // Prevent multiple dismiss
        if (!isDismissing.compareAndSet(false, true)) return

        // Example: a dialog opened with State(2000, 5), scrolled to 1999 and 3 and then confirmed,
        // takes the else branch and returns State(1999, 3); a second tap finds isDismissing
        // already true and returns.
        if (!hasInitialState.get() || forceCancel) {
            finishWithState(null, callback)
        } else {
            finishWithState(state, callback)
        }
    }

    private fun finishWithState(state: State?, callback: () -> Unit) {
        // In both the null and the non-null case, the callback, which calls super.dismiss, runs
        // before any result is set.
        callback()

        // Null state means no result
        if (state == null) return

        setResult(Activity.RESULT_OK, intentFromState(state))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
