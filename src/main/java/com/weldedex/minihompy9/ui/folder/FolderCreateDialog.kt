/*
 * Shows a full-screen prompt where the user types a folder name and, on confirm, posts it as a new
 * folder under the given home and parent. onCreate reads Param from the arguments and closes at
 * once if it is missing, and onViewCreated wires throttled clicks on clear, confirm, cancel and
 * the dim background. Every close path goes through closeDialog, where dismissGuard lets only the
 * first close act. Only a non-cancel close after paramReady returns the State, which is set only
 * when the folder request succeeds.
 */
package com.weldedex.minihompy9.ui.folder

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetFolderResult
import com.weldedex.minihompy9.ui.common.toast
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.parcel.Parcelize

class FolderCreateDialog : PromptDialog<FolderCreateDialog.Param, FolderCreateDialog.State>() {

    @Parcelize data class Param(val homeId:String, val parentId:String) : Parcelable
    @Parcelize data class State(val parentId:String, val data: GetFolderResult) : Parcelable

    private lateinit var param : Param

    private var state : State? = null

    /**
     * Set only once a Param is read from the arguments, so a dialog closed before setup never
     * reports a result.
     */
    private val paramReady = AtomicBoolean(false)
    /**
     * The first closeDialog call flips this to true, and any later confirm, cancel or dismiss
     * returns without acting.
     */
    private val dismissGuard = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)

        var setupOk = false

        arguments?.let{
            it.extraParam?.let {
                param = it
                paramReady.set(true)       // param 처리완료
                dismissGuard.set(false)    // 최초 close or dismiss 이벤트시 result 수행
                setupOk = true
            }
        }

        // Without a Param the lateinit field stays unset, so the dialog is closed before any view
        // can use it.
        if (!setupOk) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Resizing the window when the keyboard opens keeps the input and buttons visible.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.folder_create_dialog, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<BaseImageView>(R.id.folder_create_edit_clear).also {
            bindThrottling(RxView.clicks(it).map(VoidToUnit)).subscribe {
                view.findViewById<AppCompatEditText>(R.id.folder_create_edit).setText("")
            }
        }

        view.findViewById<AppCompatTextView>(R.id.folder_create_confirm).also {
            bindThrottling(RxView.clicks(it).map(VoidToUnit)).subscribe {
                // The callback runs only after a successful create, and cancel=false lets the
                // stored State become the result; super.dismiss() skips the overridden dismiss,
                // which would count as a cancel.
                createFolder {
                    closeDialog(false) { super.dismiss() }
                }
            }
        }

        view.findViewById<AppCompatTextView>(R.id.folder_create_cancel).also{
            bindThrottling(RxView.clicks(it).map(VoidToUnit)).subscribe {
                dismiss()
            }
        }

        view.findViewById<View>(R.id.folder_create_dim).also{
            bindThrottling(RxView.clicks(it).map(VoidToUnit)).subscribe {
                dismiss()
            }
        }

        view.findViewById<View>(R.id.folder_create_edit_underline).also{
            // The underline starts collapsed and grows to full width after a 300 ms delay.
            it.scaleX = 0f
            it.animate()
                    .scaleX(1f)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setStartDelay(300)
                    .start()
        }
    }

    /**
     * Back press or a touch outside counts as a cancel, so no result is set.
     */
    override fun onCancel(dialog: DialogInterface?) {
        closeDialog(true) { super.dismiss() }
    }

    override fun dismiss() {
        // The lambda calls the parent's dismiss, so this override does not call itself again.
        closeDialog(true) { super.dismiss() }
    }

    private fun createFolder(c : () -> Unit) {
        val homeId = param.homeId
        val parentFolderId = param.parentId

        val edit = view!!.findViewById<AppCompatEditText>(R.id.folder_create_edit)
        val name = edit.text.toString()

        if (name.isBlank()) {
            toast(R.string.foldermanager_input_folder)
            return
        }

        // Names of 20 or more characters are rejected, so at most 19 are sent; a 20-character name
        // shows the max-20 toast.
        if (name.length >= 20) {
            toast(R.string.foldermanager_max_20)
            return
        }

        timber.v("confirm()")

        // A failed request only shows a toast and leaves the dialog open with state unchanged.
        bind(WeldedexOpen.PostFolder(homeId, parentFolderId, name, 1).fetch())
                .subscribe(
                        { create ->
                            timber.d("confirm(): onSuccess")
                            state = FolderCreateDialog.State(parentFolderId, create)
                            c()
                        },
                        { error ->
                            timber.w("confirm(): onFailed, $error")
                            ToastManager.showToast(context, R.string.foldermanager_create_fail)
                        }
                )
    }

    private fun closeDialog(cancel: Boolean, function: () -> Unit) {
        if (!dismissGuard.compareAndSet(false, true)) return

        // Even on confirm, a null state means no create succeeded, so no result is set.
        if (paramReady.get() && !cancel){
            finishWithResult(state, function)
        } else {
            finishWithResult(null, function)
        }
    }

    /**
     * f runs first, so the dialog is dismissed before setResult, which happens only for a non-null
     * state.
     */
    private fun finishWithResult(state : FolderCreateDialog.State?, f:() -> Unit) {
        f()

        state?.let {
            setResult(Activity.RESULT_OK, intentFromState(it))
        }
    }

    /**
     * These delegates store Param and State in the bundle and intent under fixed keys.
     */
    protected override var Bundle.extraParam: Param? by ParcelableExtra<Param>("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")

    protected override var Intent.extraState: State? by ParcelableExtra<State>("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

}
