/*
 * A dialog that renames a folder: it pre-fills an edit field with the current name, checks the
 * typed text, sends a PutFolder request, and on success keeps the server's reply as state. The
 * caller's Param must be in the fragment arguments, or the dialog dismisses itself in onCreate.
 * The confirm button, the cancel button, a tap on the dim area and onCancel all end in
 * closeDialog, where the busy flag lets only the first close proceed. Only a close after a
 * successful request hands the state back through setResult, and that happens after the dismiss
 * lambda runs.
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
import com.jakewharton.rxbinding2.view.clicks

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.folder_modify_dialog.*

class FolderModifyDialog : PromptDialog<FolderModifyDialog.Param, FolderModifyDialog.State>() {

    // Input from the caller: homeId and folderId address the PutFolder request, and folderName
    // seeds the edit field.
    @Parcelize
    data class Param(
            val homeId: String,
            val folderId: String,
            val folderName: String,
            val icon: Int
    ) : Parcelable

    // Result for the caller, built from the GetFolderResult the server returns rather than from
    // the typed text.
    @Parcelize
    data class State(
            val folderId: String,
            val folderName: String,
            val icon: Int
    ) : Parcelable

    override var Bundle.extraParam: Param? by ParcelableExtra<Param>("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")
    override var Intent.extraState: State? by ParcelableExtra<State>("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")
    // Assigned only in onCreate; reading it before then throws, which is why onCreate dismisses
    // when no Param is present.
    private lateinit var param: Param
    private var state: State? = null
    // Becomes true once param is assigned; closeDialog returns null state while it is false.
    private val paramReady = AtomicBoolean(false)
    // Set to true by the first closeDialog call and never reset afterwards, so later close
    // requests do nothing.
    private val busy = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)
        val args = arguments
        if (args != null) {
            val p = args.extraParam
            if (p != null) {
                param = p
                paramReady.set(true)
                busy.set(false)
                return
            }
        }
        dismissAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes under the same key that the extraParam delegate uses.
        outState.putParcelable("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM", param)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Resizes the window for the soft keyboard so the edit field stays visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.folder_modify_dialog, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editText = view.findViewById<AppCompatEditText>(R.id.folder_modify_edit)
        editText.setText(param.folderName)
        // Selects the whole prefilled name, so typing replaces it.
        editText.selectAll()
        view.findViewById<BaseImageView>(R.id.folder_modify_edit_clear).clicks()
                .bindThrottling()
                .subscribe { editText.setText("") }
        view.findViewById<AppCompatTextView>(R.id.folder_modify_confirm).clicks()
                .bindThrottling()
                .subscribe { confirm() }

        view.findViewById<AppCompatTextView>(R.id.folder_modify_cancel).clicks()
                .bindThrottling()
                .subscribe { dismiss() }
        view.findViewById<View>(R.id.folder_modify_dim).clicks()
                .bindThrottling()
                .subscribe { dismiss() }
        view.findViewById<View>(R.id.folder_modify_edit_underline).run {
            // The underline starts collapsed and grows to full width 300 ms after the view is
            // created.
            scaleX = 0f
            animate().scaleX(1f)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setStartDelay(300)
                    .start()
        }
    }

    private fun confirm() {
        // The dialog closes as not cancelled only after the request succeeds; super.dismiss is
        // passed so the overridden dismiss is not re-entered.
        submitFolder { closeDialog(false) { super.dismiss() } }
    }

    override fun onCancel(dialog: DialogInterface?) {
        closeDialog(true) { super.dismiss() }
    }

    override fun dismiss() {
        // Calls super.dismiss inside the lambda so this override does not call itself again.
        closeDialog(true) { super.dismiss() }
    }

    private fun submitFolder(onDone: () -> Unit) {
        val homeId = param.homeId
        val folderId = param.folderId
        val editText = folder_modify_edit
        val text = editText.text.toString()
        if (text.isBlank()) {
            toast(R.string.foldermanager_input_folder)
            return
        }
        // The check uses >=, so a 20-character name is rejected and at most 19 characters get
        // through.
        if (text.length >= FOLDER_NAME_LIMIT) {
            toast(R.string.foldermanager_max_20)
            return
        }
        timber.v("confirm()")
        // On failure only a toast is shown and busy stays false, so the dialog stays open for
        // another try.
        bind(WeldedexOpen.PutFolder(homeId, folderId, text, 1).fetch())
                .subscribe({ result: GetFolderResult ->
                    timber.d("confirm(): onSuccess")
                    state = State(result.identity, result.name, result.icon)
                    onDone()
                }, { e ->
                    timber.w("confirm(): onFailed, $e")
                    ToastManager.showToast(context, R.string.foldermanage_modify_fail)
                })

    }

    // Runs only once; the saved state is delivered only for a confirmed, non-cancelled close.
    private fun closeDialog(cancel: Boolean, finally: () -> Unit) {
        // For example, if dismiss has already closed the dialog, a later onCancel fails the
        // compare-and-set and returns here.
        if (!busy.compareAndSet(false, true)) {
            return
        }
        // A cancel always gives null state, even after a successful request has set state.
        if (!paramReady.get() || cancel) {
            finishWithState(null, finally)
        } else {
            finishWithState(state, finally)
        }
    }

    private fun finishWithState(state: State?, finally: () -> Unit) {
        finally()
        // With a null state, setResult is never called and the caller gets no result.
        val s = state ?: return
        setResult(Activity.RESULT_OK, intentFromState(s))
    }

    companion object {
        /**
         * Upper bound on name length used by submitFolder; the comparison excludes the limit
         * itself.
         */
        private const val FOLDER_NAME_LIMIT = 20
    }
}
