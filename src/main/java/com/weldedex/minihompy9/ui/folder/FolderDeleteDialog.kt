/*
 * Shows a confirmation dialog that deletes one folder, picked by a home id and a folder id, and
 * returns the deleted folder id as its result. onCreate reads the Param from the arguments. The
 * confirm button sends the delete request, and on success the dialog closes through dismissOnce
 * carrying the folder id. Cancel, a tap on the dim area and onCancel go through the same one-shot
 * guard but pass no state, so no result is set.
 */
package com.weldedex.minihompy9.ui.folder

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

import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.StringExtra
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.jakewharton.rxbinding2.view.clicks

import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.folder_delete_dialog.*

import java.util.concurrent.atomic.AtomicBoolean

class FolderDeleteDialog : PromptDialog<FolderDeleteDialog.Param, String>(){

    @Parcelize
    data class Param(val homeId: String, val folderId: String) : Parcelable

    /**
     * Holds the folder id only after the delete request succeeds; while it stays null,
     * finishWithState never calls setResult.
     */
    private var state: String? = null
    private lateinit var param: Param
    /**
     * Set only once a Param has been read in onCreate; dismissOnce forwards state only while this
     * is true.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * The first dismissOnce call flips this to true, so every later cancel or dismiss call returns
     * at once.
     */
    private val dismissGuard = AtomicBoolean(false)

    override var Bundle.extraParam: Param? by ParcelableExtra<Param>("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")

    override var Intent.extraState: String? by StringExtra("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)

        arguments?.let { args ->
            args.extraParam?.let { p ->
                param = p
                initialized.set(true)
                dismissGuard.set(false)
                // Because let is inline, this return leaves onCreate itself, so
                // dismissAllowingStateLoss runs only when the arguments or their Param are
                // missing.
                return
            }

        }

        dismissAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes param under the same key the extraParam delegate uses.
        outState.putParcelable("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM", param)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.folder_delete_dialog, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindThrottling(folder_delete_confirm.clicks()).subscribe {
            confirm()
        }

        bindThrottling(folder_delete_cancel.clicks()).subscribe {
            dismiss()
        }

        bindThrottling(folder_delete_dim.clicks()).subscribe {
            dismiss()
        }
    }

    private fun confirm() {
        deleteFolder {
            dismissOnce(finishingOnDismiss = false) {
                // Calls super.dismiss() rather than the overridden dismiss(), so the guard is
                // entered once, and finishingOnDismiss=false lets the stored folder id through.
                super.dismiss()
            }
        }

    }

    override fun onCancel(dialog: DialogInterface?) {
        dismissOnce(finishingOnDismiss = true) {
            super.dismiss()
        }
    }

    /**
     * The cancel and dim clicks land here; finishingOnDismiss=true makes dismissOnce pass null, so
     * no result is set.
     */
    override fun dismiss() {
        dismissOnce(finishingOnDismiss = true) {
            super.dismiss()
        }
    }

    private fun deleteFolder(function: () -> Unit) {
        val homeId = param.homeId
        val folderId = param.folderId
        timber.v("confirm()")
        bind(WeldedexOpen.DeleteFolder(homeId, folderId).fetch()).subscribe(
            { result ->
                timber.d("confirm(): onSuccess")
                // Stored before function() runs so dismissOnce can see it; for example, folder id
                // "f1" ends in RESULT_OK with an intent built from "f1".
                state = folderId

                ToastManager.showToast(context, R.string.foldermanager_alert_deleted_folder)
                function()
            },
            { e ->
                timber.w("confirm(): onFailed, $e")
                // On failure the dialog stays open and dismissGuard is left false, so the user can
                // confirm again or cancel.
                ToastManager.showToast(context, R.string.foldermanager_delete_fail)
            }
        )

    }

    private fun dismissOnce(finishingOnDismiss: Boolean, function: () -> Unit ) {
        if (!dismissGuard.compareAndSet(false, true)) return

        // Only the confirm path after a valid onCreate forwards state; every other combination
        // passes null.
        when (initialized.get() && !finishingOnDismiss) {
            true -> finishWithState(state, function)
            false -> finishWithState(null, function)
        }
    }

    private fun finishWithState(state: String?, function: () -> Unit) {
        // Dismisses first and then sets the result; a null state skips setResult.
        function()
        state?.let { setResult(Activity.RESULT_OK, intentFromState(it)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
