/*
 * Edits one day using three NumberPickers over a Calendar built from the millis passed in the
 * arguments. onCreate builds the Calendar. onViewCreated fills the pickers from it and sends each
 * change through updateState, which edits the Calendar and refreshes the title and the day range.
 * Confirm, cancel, back and the dim area all end in finish, whose atomic flag lets only the first
 * of them take effect. Only a confirm with a param sets a result.
 */
package com.weldedex.minihompy9.ui.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.app.C
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.OptionalLongExtra
import com.weldedex.minihompy9.common.util.getDay
import com.weldedex.minihompy9.common.util.getMaxDay
import com.weldedex.minihompy9.common.util.getMonth
import com.weldedex.minihompy9.common.util.getYear
import com.weldedex.minihompy9.common.util.setDay
import com.weldedex.minihompy9.common.util.setMonth
import com.weldedex.minihompy9.common.util.setYear
import com.weldedex.minihompy9.common.util.valueChanges
import com.jakewharton.rxbinding2.view.clicks
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Day picker of [SearchByDateFragment]: takes the current bound of the period in millis and
 * returns the picked day in millis, only when confirmed.
 */
class SearchByDatePickDialog : PromptDialog<Long, Long>() {
    /**
     * Created in onCreate only when a param exists; finish reads it only after checking hasParam.
     */
    private lateinit var state: Calendar
    /**
     * The param comes from the arguments Bundle and the picked day goes into the result Intent,
     * each under a fixed key.
     */
    override var Bundle.extraParam: Long? by OptionalLongExtra("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")
    override var Intent.extraState: Long? by OptionalLongExtra("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")
    /**
     * Set once a param has been read; finish uses it to avoid reading state when there is none.
     */
    private val hasParam = AtomicBoolean(false)
    /**
     * Reset in onCreate; finish flips it with compareAndSet so it completes only once.
     */
    private val finished = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)
        val param = arguments?.extraParam
        // Without a param there is no day to edit, so the dialog closes with no result.
        if (param == null) {
            dismissAllowingStateLoss()
            return
        }
        state = Calendar.getInstance().apply {
            // A param of zero or less keeps the current time, so 0 opens on today, while any
            // positive millis opens on that day.
            if (param > 0L) timeInMillis = param
        }
        hasParam.set(true)
        finished.set(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.search_by_date_pick_dialog, container, false)

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val state = state
        view.findViewById<AppCompatTextView>(R.id.search_by_date_pick_title)
            .text = C.UX.DATE_FORMAT_DAY.format(Date(state.timeInMillis))

        view.findViewById<NumberPicker>(R.id.search_by_date_pick_year).run {
            // Blocking descendant focus keeps the picker's text field from taking input, so values
            // change only by scrolling.
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
            minValue = 1900
            maxValue = 2200
            value = state.getYear()
            // Each new value is written to the Calendar through updateState.
            valueChanges().bind().subscribe { updateState { setYear(it) } }
        }
        view.findViewById<NumberPicker>(R.id.search_by_date_pick_month).run {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
            minValue = 1
            maxValue = 12
            // Calendar months run from 0, the picker from 1.
            value = state.getMonth() + 1
            valueChanges().bind().subscribe { updateState { setMonth(it - 1) } }
        }
        view.findViewById<NumberPicker>(R.id.search_by_date_pick_day).run {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
            minValue = 1
            // The day range starts at the month's length, for example 30 for April.
            maxValue = state.getMaxDay()
            value = state.getDay()
            valueChanges().bind().subscribe { updateState { setDay(it) } }
        }
        // The dim area and cancel call the overridden dismiss, so they finish as cancelled.
        view.findViewById<View>(R.id.search_by_date_pick_dim)
            .clicks().bindThrottling().subscribe { dismiss() }
        view.findViewById<AppCompatTextView>(R.id.search_by_date_pick_cancel)
            .clicks().bindThrottling().subscribe { dismiss() }
        view.findViewById<AppCompatTextView>(R.id.search_by_date_pick_confirm)
            .clicks().bindThrottling().subscribe { confirm() }
    }

    /**
     * Takes the change as a Calendar receiver lambda, so callers pass setYear, setMonth or setDay
     * directly; the title is then rebuilt from the edited Calendar.
     */
    private fun updateState(change: Calendar.() -> Unit) {
        state.change()
        view!!.findViewById<AppCompatTextView>(R.id.search_by_date_pick_title)
            .text = C.UX.DATE_FORMAT_DAY.format(Date(state.timeInMillis))
        // The month length changes with year and month, so the day bound follows.
        view!!.findViewById<NumberPicker>(R.id.search_by_date_pick_day)
            .maxValue = state.getMaxDay()
    }

    /**
     * Finishes as not cancelled, so finish keeps the picked millis.
     */
    private fun confirm() {
        finish(cancelled = false) { dismissAllowingStateLoss() }
    }

    /**
     * Back or an outside touch ends here and counts as cancelled.
     */
    override fun onCancel(dialog: DialogInterface?) {
        finish(cancelled = true) { dismissAllowingStateLoss() }
    }

    /**
     * Overridden so that every dismiss() call goes through finish as a cancel;
     * dismissAllowingStateLoss is what actually closes the dialog.
     */
    override fun dismiss() {
        finish(cancelled = true) { dismissAllowingStateLoss() }
    }

    private fun finish(cancelled: Boolean, action: () -> Unit) {
        // Only the first of confirm, cancel and dismiss completes the dialog.
        if (!finished.compareAndSet(false, true)) return
        // The result is read before action runs, and it is null without a param or on cancel.
        val result = if (hasParam.get() && !cancelled) state.timeInMillis else null
        action()
        // A null result returns after the dialog has been dismissed, so no RESULT_OK is set. A
        // confirm after picking a day sets that day's millis.
        result ?: return
        setResult(Activity.RESULT_OK, intentFromState(result))
    }
}
