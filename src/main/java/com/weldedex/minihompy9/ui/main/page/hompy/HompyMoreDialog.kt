/*
 * Shows a frameless, translucent menu whose three entries and dim area are wired in onViewCreated.
 * Picking MINIME or TAG runs select, which stores an OK result carrying that State and then
 * dismisses. Cancel, the dim area and onCancel dismiss without storing anything, so the caller
 * gets no OK result from them. State is Parcelable so it can ride in the result Intent.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.clicks
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.SelectDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import kotlinx.android.parcel.Parcelize

/**
 * The "more" menu of the own home: customise the minime, or list the home's tags. The chosen entry
 * comes back as the state; cancel, a tap on the dim area or back return nothing.
 */
class HompyMoreDialog : SelectDialog<HompyMoreDialog.State>() {

    /**
     * The extra key is a fixed name, and whoever reads the result must use the same key.
     */
    override var Intent.extraState: State? by ParcelableExtra("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame plus a translucent theme lets the layout's own dim area cover the screen.
        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.hompy_more_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatTextView>(R.id.hompy_more_minime).apply {
            setText(R.string.minihompy_tab_label_minime)
            // Each entry goes through select, so it sets the result before the dialog closes.
            clicks().bindThrottling().subscribe { select(State.MINIME) }
        }
        view.findViewById<AppCompatTextView>(R.id.hompy_more_tag).apply {
            setText(R.string.str_more_info_tag)
            clicks().bindThrottling().subscribe { select(State.TAG) }
        }
        view.findViewById<AppCompatTextView>(R.id.hompy_more_cancel).apply {
            setText(R.string.str_common_cancel)
            clicks().bindThrottling().subscribe { dismissAllowingStateLoss() }
        }
        view.findViewById<View>(R.id.hompy_more_dim).clicks().bindThrottling().subscribe { dismissAllowingStateLoss() }
    }

    /**
     * The result is stored first and the dialog dismissed after, so the chosen state is in place
     * when it closes.
     */
    private fun select(state: State) {
        setResult(Activity.RESULT_OK, intentFromState(state))
        dismissAllowingStateLoss()
    }

    /**
     * Back and outside cancellation end here and close the dialog without a result.
     */
    override fun onCancel(dialog: DialogInterface?) {
        dismissAllowingStateLoss()
    }

    @Parcelize
    enum class State : Parcelable {
        MINIME,
        TAG,
    }
}
