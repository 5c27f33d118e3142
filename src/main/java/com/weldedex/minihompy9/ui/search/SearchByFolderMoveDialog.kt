/*
 * Shows a translucent prompt asking whether to move a set of posts into a named folder, sends the
 * move request on confirm, and reports success back as the dialog result. The Param comes from the
 * arguments bundle, and without it the dialog dismisses itself during onCreate. Confirm, cancel,
 * dim-area taps and back-cancel all close through runOnce, whose busy flag lets only the first of
 * them finish. An OK result is set only when the server accepted the move and the close was not a
 * cancel.
 */
package com.weldedex.minihompy9.ui.search

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.UnitExtra
import com.weldedex.minihompy9.common.util.asHtml
import com.weldedex.minihompy9.remote.CyBaseResult
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.ui.common.toast
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.parcel.Parcelize
import java.util.concurrent.atomic.AtomicBoolean

class SearchByFolderMoveDialog : PromptDialog<SearchByFolderMoveDialog.Param, Unit>() {

    /**
     * homeId and folderId go straight into the move request, folderName fills the prompt title,
     * and postIdList is sent comma-joined.
     */
    @Parcelize
    data class Param(
        val homeId: String,
        val folderId: String,
        val folderName: String,
        val postIdList: List<String>
    ) : Parcelable

    private lateinit var param: Param
    /**
     * Set to Unit only after the server accepts the move; a non-null value is what makes
     * finishWith set an OK result.
     */
    private var state: Unit? = null

    private val shown = AtomicBoolean(false)
    /**
     * Once busy is set true it is never reset in this class, so each instance closes at most once.
     */
    private val busy = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)

        // If the arguments or the extra are missing, the elvis branch returns early, leaving param
        // uninitialised and shown false.
        arguments?.let { args -> args.extraParam?.let { value -> param = value } }
            ?: return dismissAllowingStateLoss()

        shown.set(true)
        busy.set(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.search_by_folder_move_dialog, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The folder name is formatted into the prompt string before the whole text is rendered
        // with asHtml.
        view.findViewById<AppCompatTextView>(R.id.search_by_folder_move_title).text =
            getString(R.string.search_by_folder_move_prompt, param.folderName).asHtml()

        view.findViewById<AppCompatTextView>(R.id.search_by_folder_move_confirm)
            .clicks()
            .bindThrottling()
            .subscribe { confirm() }

        // Cancel and dim taps call the dismiss override, so they take the cancel path and never
        // set a result.
        view.findViewById<AppCompatTextView>(R.id.search_by_folder_move_cancel)
            .clicks()
            .bindThrottling()
            .subscribe { dismiss() }

        view.findViewById<View>(R.id.search_by_folder_move_dim)
            .clicks()
            .bindThrottling()
            .subscribe { dismiss() }
    }

    /**
     * DialogInterface.OnCancelListener
     */

    override fun onCancel(dialog: DialogInterface?) {
        runOnce(true) { dismissAllowingStateLoss() }
    }

    /**
     * DialogFragment
     */

    override fun dismiss() {
        // Routes every dismiss through the once-only guard, which calls dismissAllowingStateLoss
        // directly rather than re-entering this override.
        runOnce(true) { dismissAllowingStateLoss() }
    }

    /**
     * Callback
     */

    private fun confirm() {
        // The dialog closes only on success; after a failure it stays open with busy still false,
        // so confirm can be tapped again.
        moveSelectedPosts {
            runOnce(false) { dismissAllowingStateLoss() }
        }
    }

    private fun moveSelectedPosts(onSuccess: () -> Unit) {
        val homeId = param.homeId
        val folderId = param.folderId
        val postIds = param.postIdList
        // This local shadows the param property; for example ["11", "12"] becomes "11,12".
        val param = postIds.joinToString(separator = ",")

        timber.v("confirm()")
        WeldedexOpen.PutPostMoving(homeId, folderId, param)
            .fetch()
            .bind()
            .subscribe(
                { result: CyBaseResult ->
                    timber.d("confirm(): onSuccess")
                    // Must come before onSuccess, because runOnce reads this field when it hands
                    // state to finishWith.
                    state = Unit
                    toast(R.string.post_multi_move_success)
                    onSuccess()
                },
                { error: Throwable ->
                    timber.w("confirm(): onFailed, $error")
                    toast(R.string.network_error_2)
                }
            )
    }

    private fun runOnce(isCanceled: Boolean, function: () -> Unit) {
        // Only the first caller flips busy from false to true; every later close request returns
        // here.
        if (!busy.compareAndSet(false, true)) {
            return
        }

        // Cancels pass null, so no result is set even after a successful move.
        if (shown.get() && !isCanceled) {
            finishWith(state, function)
        } else {
            finishWith(null, function)
        }
    }

    private fun finishWith(state: Unit?, function: () -> Unit) {
        // The dialog is dismissed first, and a null state returns before setResult.
        function.invoke()
        state ?: return
        setResult(Activity.RESULT_OK, intentFromState(state))
    }

    /**
     * Extras
     */

    override var Bundle.extraParam: Param? by ParcelableExtra<Param>("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")

    override var Intent.extraState: Unit? by UnitExtra("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")
}
