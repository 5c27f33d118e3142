/*
 * Lets the user pick a year, month, day, hour and minute, starting from a millisecond time passed
 * in the arguments, and hands back the chosen time. onCreate seeds one shared Calendar,
 * onViewCreated binds five number pickers that change it through updateState, and confirm,
 * onCancel and dismiss all run through finish. finish acts only once and reports a time only on
 * confirmation.
 */
package com.weldedex.minihompy9.ui.compose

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
import com.weldedex.minihompy9.common.util.getHourOfDay
import com.weldedex.minihompy9.common.util.getMaxDay
import com.weldedex.minihompy9.common.util.getMinute
import com.weldedex.minihompy9.common.util.getMonth
import com.weldedex.minihompy9.common.util.getYear
import com.weldedex.minihompy9.common.util.setDay
import com.weldedex.minihompy9.common.util.setHourOfDay
import com.weldedex.minihompy9.common.util.setMinute
import com.weldedex.minihompy9.common.util.setMonth
import com.weldedex.minihompy9.common.util.setYear
import com.weldedex.minihompy9.common.util.valueChanges
import com.jakewharton.rxbinding2.view.clicks
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class ComposePostDatePickDialog : PromptDialog<Long, Long>() {
	private lateinit var state: Calendar
	/**
	 * The argument holds the starting time in milliseconds. It is read through a nullable Long, so
	 * it may be absent.
	 */
	override var Bundle.extraParam: Long? by OptionalLongExtra("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")
	override var Intent.extraState: Long? by OptionalLongExtra("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")
	/**
	 * Becomes true only when onCreate finds an argument. Without it, finish reports null.
	 */
	private val hasParam = AtomicBoolean(false)
	/**
	 * Guards finish so that only the first of confirm, cancel or dismiss takes effect.
	 */
	private val finished = AtomicBoolean(false)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)
		val param = arguments?.extraParam
		// With no argument, the dialog closes at once and state is never set.
		if (param == null) {
			dismissAllowingStateLoss()
			return
		}
		state = Calendar.getInstance().apply {
			// A value of zero or below keeps the current time. For example, 0 opens at now, and a
			// positive value opens at that moment.
			if (param > 0L) setTimeInMillis(param)
		}
		hasParam.set(true)
		finished.set(false)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		inflater.inflate(R.layout.compose_post_date_pick_dialog, container, false)

	@SuppressLint("CheckResult")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val state = state
		view.findViewById<AppCompatTextView>(R.id.compose_post_date_pick_title)
			.text = C.UX.DATE_FORMAT_FULL.format(Date(state.timeInMillis))

		view.findViewById<NumberPicker>(R.id.compose_post_date_pick_year).run {
			descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
			wrapSelectorWheel = false
			minValue = 1900
			maxValue = 2200
			value = state.getYear()
			valueChanges().bind().subscribe { updateState { setYear(it) } }
		}
		view.findViewById<NumberPicker>(R.id.compose_post_date_pick_month).run {
			descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
			wrapSelectorWheel = false
			minValue = 1
			maxValue = 12
			// Calendar months start at zero while the picker shows 1 to 12. January is stored as 0
			// and shown as 1, and the listener subtracts 1 again.
			value = state.getMonth() + 1
			valueChanges().bind().subscribe { updateState { setMonth(it - 1) } }
		}
		view.findViewById<NumberPicker>(R.id.compose_post_date_pick_day).run {
			descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
			wrapSelectorWheel = false
			minValue = 1
			// The upper bound comes from the Calendar's current month. updateState recomputes it
			// after every change.
			maxValue = state.getMaxDay()
			value = state.getDay()
			valueChanges().bind().subscribe { updateState { setDay(it) } }
		}
		view.findViewById<NumberPicker>(R.id.compose_post_date_pick_hour).run {
			descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
			wrapSelectorWheel = false
			minValue = 0
			maxValue = 23
			value = state.getHourOfDay()
			valueChanges().bind().subscribe { updateState { setHourOfDay(it) } }
		}
		view.findViewById<NumberPicker>(R.id.compose_post_date_pick_minute).run {
			descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
			wrapSelectorWheel = false
			minValue = 0
			maxValue = 59
			value = state.getMinute()
			valueChanges().bind().subscribe { updateState { setMinute(it) } }
		}
		view.findViewById<View>(R.id.compose_post_date_pick_dim)
			.clicks().bindThrottling().subscribe { dismiss() }
		view.findViewById<AppCompatTextView>(R.id.compose_post_date_pick_cancel)
			.clicks().bindThrottling().subscribe { dismiss() }
		view.findViewById<AppCompatTextView>(R.id.compose_post_date_pick_confirm)
			.clicks().bindThrottling().subscribe { confirm() }
	}

	/**
	 * Applies the change to the shared Calendar, then refreshes the title and the day limit.
	 * view!! relies on this being called only from picker subscriptions made in onViewCreated.
	 */
	private fun updateState(change: Calendar.() -> Unit) {
		state.change()
		view!!.findViewById<AppCompatTextView>(R.id.compose_post_date_pick_title)
			.text = C.UX.DATE_FORMAT_FULL.format(Date(state.timeInMillis))
		view!!.findViewById<NumberPicker>(R.id.compose_post_date_pick_day)
			.maxValue = state.getMaxDay()
	}

	private fun confirm() {
		finish(cancelled = false) { dismissAllowingStateLoss() }
	}

	override fun onCancel(dialog: DialogInterface?) {
		finish(cancelled = true) { dismissAllowingStateLoss() }
	}

	/**
	 * Routes every dismissal through finish as a cancellation and then closes with
	 * dismissAllowingStateLoss.
	 */
	override fun dismiss() {
		finish(cancelled = true) { dismissAllowingStateLoss() }
	}

	private fun finish(cancelled: Boolean, action: () -> Unit) {
		// compareAndSet lets only one caller through. For example, after confirm, a later onCancel
		// returns here without acting.
		if (!finished.compareAndSet(false, true)) return
		if (!hasParam.get()) {
			complete(null, action)
			return
		}
		// A cancellation gives null, while a confirmation gives the Calendar's current
		// milliseconds.
		complete(if (cancelled) null else state.timeInMillis, action)
	}

	private fun complete(result: Long?, action: () -> Unit) {
		// The dialog is closed first. A null result then returns early, so cancelled or
		// argument-less sessions never call setResult.
		action()
		result ?: return
		setResult(Activity.RESULT_OK, intentFromState(result))
	}
}
