/*
 * Lets the user pick what to do with a compose-list row and returns the choice as the dialog
 * result. The boolean param read from the arguments decides whether the list holds one entry or
 * two. The tapped index is mapped back through the same array, so labels and states stay aligned.
 * Picking an item stores its state as an OK result and closes the dialog, while the Cancel button
 * and other dismissals set no result.
 */
package com.weldedex.minihompy9.ui.compose

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.app.AlertDialog

import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.OptionalBooleanExtra
import com.weldedex.minihompy9.common.util.ParcelableExtra

import kotlinx.android.parcel.Parcelize

/**
 * Option menu of one row of the compose list. The param tells whether MODIFY is offered; DELETE is
 * always offered. Cancelling gives no result.
 */
class ComposeOptionDialog : PromptDialog<Boolean, ComposeOptionDialog.State>() {

    /**
     * Overrides the base dialog's param and state accessors as a Bundle boolean and a Parcelable
     * intent extra under the shared dialog keys.
     */
    override var Bundle.extraParam: Boolean? by OptionalBooleanExtra("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")
    override var Intent.extraState: State? by ParcelableExtra<State>("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    @Parcelize
    enum class State : Parcelable {
        MODIFY, DELETE
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing param counts as false, which leaves DELETE as the only choice.
        val modifiable = arguments?.extraParam ?: false
        val states = if (modifiable) arrayOf(State.MODIFY, State.DELETE) else arrayOf(State.DELETE)
        val labels = states.map {
            when (it) {
                State.MODIFY -> getString(R.string.menuedit)
                State.DELETE -> getString(R.string.delete_confirm)
            }
        }.toTypedArray()

        // which indexes states, so with modifiable false, index 0 is DELETE.
        return AlertDialog.Builder(context)
            .setItems(labels) { _, which -> select(states[which]) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    private fun select(state: State) {
        // The result is set before the dialog goes away, so it is reported when the dialog detaches.
        setResult(Activity.RESULT_OK, intentFromState(state))
        // Allowing state loss lets a pick close the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss()
    }
}
