/*
 * Shows a translucent, frameless dialog where the user picks one of three visibility states and
 * then confirms or backs out. Each option button goes through applyState, which stores the choice
 * in state and mirrors it onto the buttons' selected flags. Confirm, cancel, the dim area, dismiss
 * and the system cancel all lead to closeDialog, which lets only the first request through. It
 * dismisses the dialog and then sets an OK result only for a confirmed choice. The State enum is
 * parcelable so it can be stored in the intent through the extraState property.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.SelectDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.compose_home_quote_auth_dialog.*
import java.util.concurrent.atomic.AtomicBoolean

class ComposeHomeQuoteAuthDialog : SelectDialog<ComposeHomeQuoteAuthDialog.State>() {
    private val stateExtra = ParcelableExtra<State>("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")
    /**
     * Set true in onCreate; while it stays false, closeDialog reports no choice even when the
     * close comes from confirm.
     */
    private val created = AtomicBoolean(false)
    /**
     * Guards closeDialog so that a second close request, such as a dim tap arriving after confirm,
     * does nothing.
     */
    private val closing = AtomicBoolean(false)

    private var state: State? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)

        // Reset together on each onCreate, so a recreated dialog can close again.
        created.set(true)
        closing.set(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View {
        return inflater.inflate(R.layout.compose_home_quote_auth_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        compose_home_quote_auth_public.run {
            clicks().bindThrottling().subscribe { applyState(State.PUBLIC) }
        }
        compose_home_quote_auth_friend.run {
            clicks().bindThrottling().subscribe { applyState(State.FRIEND) }
        }
        compose_home_quote_auth_private.run {
            clicks().bindThrottling().subscribe { applyState(State.PRIVATE) }
        }
        compose_home_quote_auth_confirm.run {
            // Confirm is ignored until an option has been picked, so a result never carries a null
            // state.
            clicks().bindThrottling().subscribe { state?.also { confirm() } }
        }
        compose_home_quote_auth_cancel.run {
            clicks().bindThrottling().subscribe { dismiss() }
        }
        compose_home_quote_auth_dim.run {
            clicks().bindThrottling().subscribe { dismiss() }
        }
    }

    private fun applyState(newState: State?) {
        state = newState
        compose_home_quote_auth_public.isSelected = newState == State.PUBLIC
        compose_home_quote_auth_friend.isSelected = newState == State.FRIEND
        compose_home_quote_auth_private.isSelected = newState == State.PRIVATE
        // The confirm button looks active as soon as any state is chosen.
        compose_home_quote_auth_confirm.isSelected = newState != null
    }

    private fun confirm() {
        closeDialog(false) { super.dismissAllowingStateLoss() }
    }

    override fun onCancel(dialog: DialogInterface?) {
        closeDialog(true) { super.dismissAllowingStateLoss() }
    }

    override fun dismiss() {
        closeDialog(true) { super.dismissAllowingStateLoss() }
    }

    // Only the first close request is handled; a result is set only on confirm.
    private fun closeDialog(fromCancel: Boolean, finish: () -> Unit) {
        // compareAndSet checks and sets the flag in one atomic step, so only one caller gets past
        // this point.
        if (!closing.compareAndSet(false, true))
            return

        // Cancel paths pass null, so only confirm on a created dialog forwards the chosen state.
        if (!created.get() || fromCancel) {
            finishWithState(null, finish)
        } else {
            finishWithState(state, finish)
        }
    }

    private fun finishWithState(newState: State?, finish: () -> Unit) {
        // The dialog is dismissed before the result is set, and it is dismissed even when there is
        // no state to report.
        finish()

        // A null state returns early, so cancelling sets no result here.
        val action = newState ?: return

        setResult(Activity.RESULT_OK, intentFromState(action))
    }

    /**
     * The extra is read and written through the ParcelableExtra delegate under the fixed key.
     */
    override var Intent.extraState by stateExtra

    @Parcelize
    enum class State : Parcelable {
        PUBLIC,
        FRIEND,
        PRIVATE
    }
}
