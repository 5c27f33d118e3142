/*
 * Confirmation dialog that deletes several posts of one home in a single request and reports back
 * to its caller. It reads its parameter from the fragment arguments in onCreate and closes at once
 * if there is none. Confirming sends the delete; on success it stores a Unit state and closes with
 * an OK result. Cancel, the dim area, onCancel and dismiss all close it with no result, and an
 * atomic flag lets the closing path run only once.
 */
package com.weldedex.minihompy9.ui.search

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.UnitExtra
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.ui.common.toast
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.search_by_folder_delete_dialog.*
import java.util.concurrent.atomic.AtomicBoolean

class SearchByFolderDeleteDialog : PromptDialog<SearchByFolderDeleteDialog.Param, Unit>() {

    /**
     * Holds the home id and the ids of the posts to delete, and is parcelable so it can travel in
     * the arguments bundle.
     */
    @Parcelize
    data class Param(val homeId: String, val postIdList: List<String>) : Parcelable

    override var Bundle.extraParam: Param? by ParcelableExtra<Param>("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")
    override var Intent.extraState: Unit? by UnitExtra("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    private lateinit var param: Param
    private var state: Unit? = null

    private val paramReady = AtomicBoolean(false)
    /**
     * Guards finish so that closing happens only once; onCreate resets it whenever a parameter is
     * read.
     */
    private val inProgress = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)
        val param = arguments?.extraParam
        if (param != null) {
            this.param = param
            paramReady.set(true)
            inProgress.set(false)
        } else {
            // Closes directly without going through finish, so no result is set.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.search_by_folder_delete_dialog, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Confirm starts the delete, while cancel and the dim backdrop both go through the
        // overridden dismiss, which sends no result.
        search_by_folder_delete_confirm
                .clicks()
                .bindThrottling()
                .subscribe { confirm() }

        search_by_folder_delete_cancel
                .clicks()
                .bindThrottling()
                .subscribe { dismiss() }

        search_by_folder_delete_dim
                .clicks()
                .bindThrottling()
                .subscribe { dismiss() }
    }

    private fun confirm() {
        deletePosts {
            finish(false) { super.dismissAllowingStateLoss() }
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        finish(true) { super.dismissAllowingStateLoss() }
    }

    /**
     * Calls super.dismissAllowingStateLoss instead of super.dismiss, so closing still works after
     * state is saved, and goes through finish to keep the once-only rule.
     */
    override fun dismiss() {
        finish(true) { super.dismissAllowingStateLoss() }
    }

    private fun deletePosts(onSuccess: () -> Unit) {
        val homeId = param.homeId
        // The ids are sent as one comma-separated string, so ["a", "b"] becomes "a,b".
        val postIdListStr = param.postIdList.joinToString(",")
        timber.v("confirm()")
        WeldedexOpen.DeletePostMulti(homeId, postIdListStr)
                .fetch().bind()
                .subscribe({
                    timber.d("confirm(): onSuccess")
                    state = Unit
                    context.toast(R.string.post_multi_delete_success)
                    onSuccess()
                }, {
                    timber.w("confirm(): onFailed, $it")
                    context.toast(R.string.network_error_2)
                })
    }

    // Runs only once; the result is delivered only when the dialog was not cancelled.
    private fun finish(cancelled: Boolean, callback: () -> Unit) {
        // compareAndSet lets only the first caller flip the flag from false to true; any later
        // call, such as a dismiss after a confirm, returns here.
        if (!inProgress.compareAndSet(false, true)) return
        if (paramReady.get() && !cancelled) {
            finishWithResult(state, callback)
            return
        }
        finishWithResult(null, callback)
    }

    private fun finishWithResult(state: Unit?, callback: () -> Unit) {
        callback()
        // A null state means the close was a cancel, or no delete has succeeded, so no OK result
        // is sent.
        if (state == null) return
        setResult(Activity.RESULT_OK, intentFromState(state))
    }

}
