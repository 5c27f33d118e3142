/*
 * A dialog lets the user pick one of three visibility states for a list of posts and sends that
 * choice to the server. It reads the home id and post ids from its arguments in onCreate.
 * Throttled button clicks update the selection through applyState, and confirm calls putPostAuth.
 * Only when the request succeeds does the dialog close with a result. Cancel, the dim area, back
 * and dismiss all go through finishOnce, which lets only the first finish request take effect, and
 * none of them sets a result.
 */
package com.weldedex.minihompy9.ui.search

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.ui.common.toast
import com.jakewharton.rxbinding2.view.clicks
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.search_by_folder_auth_dialog.*
import java.util.concurrent.atomic.AtomicBoolean

class SearchByFolderAuthDialog : PromptDialog<SearchByFolderAuthDialog.Param, SearchByFolderAuthDialog.State>() {

    @Parcelize
    data class Param(
            val homeId: String,
            val postIdList: List<String>
    ) : Parcelable

    /**
     * Each choice carries the integer sent as authType, so choosing FRIEND sends 1.
     */
    @Parcelize
    enum class State(val actual: Int) : Parcelable {
        PRIVATE(0), FRIEND(1), PUBLIC(4)
    }

    private lateinit var param: Param
    private var state: State? = null
    /**
     * This is set true only after the param has been read, so finishOnce treats a dialog that
     * never got a param as cancelled.
     */
    private val shown = AtomicBoolean(false)
    /**
     * This latch makes finishOnce run once; it stays false while a confirm request is in flight or
     * has failed.
     */
    private val dismissing = AtomicBoolean(false)

    override var Bundle.extraParam: Param? by ParcelableExtra<Param>("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")
    override var Intent.extraState: State? by ParcelableExtra<State>("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)

        // Without a param, the dialog closes through the superclass directly, skipping finishOnce,
        // and both param and shown stay unset.
        val param = arguments?.extraParam ?: return run {
            dismissAllowingStateLoss()
        }
        this.param = param
        this.shown.set(true)
        // Both flags are reset on every onCreate, so a recreated fragment starts with the latch
        // open.
        this.dismissing.set(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View {
        return inflater.inflate(R.layout.search_by_folder_auth_dialog, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        search_by_folder_auth_public.clicks()
                .bindThrottling()
                .subscribe {
                    applyState(State.PUBLIC)
                }

        search_by_folder_auth_friend.clicks()
                .bindThrottling()
                .subscribe {
                    applyState(State.FRIEND)
                }

        search_by_folder_auth_private.clicks()
                .bindThrottling()
                .subscribe {
                    applyState(State.PRIVATE)
                }

        search_by_folder_auth_confirm.clicks()
                .bindThrottling()
                .subscribe {
                    // Confirm is ignored until a choice has been made through applyState.
                    state?.let { confirmState(it) }
                }

        search_by_folder_auth_cancel.clicks()
                .bindThrottling()
                .subscribe {
                    dismiss()
                }

        search_by_folder_auth_dim.clicks()
                .bindThrottling()
                .subscribe {
                    dismiss()
                }
    }

    /**
     * Exactly one choice button ends up selected, and confirm looks selected whenever the state is
     * non-null.
     */
    private fun applyState(state: State?) {
        this.state = state

        search_by_folder_auth_public.isSelected =
                state == State.PUBLIC
        search_by_folder_auth_friend.isSelected =
                state == State.FRIEND
        search_by_folder_auth_private.isSelected =
                state == State.PRIVATE
        search_by_folder_auth_confirm.isSelected =
                state != null
    }

    private fun confirmState(state: State) {
        // The dialog closes only after a successful request, and that close passes userCancelled =
        // false, so the chosen state becomes the result.
        putPostAuth(state.actual) {
            finishOnce(false) {
                super.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * A system cancel counts as a user cancel, so no result is delivered.
     */
    override fun onCancel(dialog: DialogInterface?) {
        finishOnce(true) {
            super.dismissAllowingStateLoss()
        }
    }

    /**
     * Cancel and dim clicks come here too, and the dialog closes through the superclass, not
     * through this override again.
     */
    override fun dismiss() {
        finishOnce(true) {
            super.dismissAllowingStateLoss()
        }
    }

    private fun putPostAuth(authType: Int,
                            onFinished: () -> Unit) {
        val homeId = param.homeId
        val postIdList = param.postIdList
        // For the ids ["11", "12"], the request gets the string "11,12".
        val postNo = postIdList.joinToString(",")

        timber.v("confirm()")

        WeldedexOpen
                .PutPostAuth(homeId, authType, postNo)
                .fetch()
                .bind()
                .subscribe({
                    timber.d("confirm(): onSuccess")
                    context.toast(R.string.post_multi_auth_success)
                    onFinished()
                }, {
                    timber.w("confirm(): onFailed, $it")
                    // On failure, onFinished is not called, the dialog stays open and the latch is
                    // untouched, so the user can confirm again.
                    context.toast(R.string.network_error_2)
                })
    }

    // Only the first finish request takes effect; cancelled finishes deliver no result.
    private fun finishOnce(userCancelled: Boolean,
                           onFinished: () -> Unit) {
        // compareAndSet makes a second call, such as a dismiss arriving after a confirm, return
        // without doing anything.
        if (!dismissing.compareAndSet(false, true)) {
            return
        }
        val state =
                if (!shown.get() || userCancelled) null
                else this.state

        finish(state, onFinished)
    }

    private fun finish(state: State?,
                       onFinished: () -> Unit) {
        // The dialog is dismissed first; a null state then returns before setResult, so nothing is
        // reported.
        onFinished()
        setResult(Activity.RESULT_OK, intentFromState(state ?: return))
    }
}
