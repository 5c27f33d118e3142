/*
 * Shows a frameless dialog where the user types a link, optionally prefilled from the arguments
 * bundle. Confirming fetches the link's URL metadata. When both title and description come back,
 * it stores them as a State and closes the dialog, handing that State back with RESULT_OK. Cancel,
 * a dim-area tap or a system cancel close the dialog with no result. The dismissing flag lets only
 * the first close take effect, and onCreate resets it for each new instance.
 */
package com.weldedex.minihompy9.ui.compose

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.transition.ChangeBounds
import android.support.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.StringExtra
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.jakewharton.rxbinding2.view.clicks

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.compose_link_dialog.*

class ComposeLinkDialog : PromptDialog<String, ComposeLinkDialog.State>() {
    // Prefilled link read in onCreate; an empty string when the argument is missing.
    private lateinit var param: String
    // Written only by a metadata success that has both title and description; read by finish on
    // the confirm path.
    private var pendingState: State? = null
    private val created = AtomicBoolean(false)
    // Reset in onCreate; finish flips it once so later dismiss, cancel or confirm callbacks do
    // nothing.
    private val dismissing = AtomicBoolean(false)

    override var Bundle.extraParam: String? by StringExtra("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")
    override var Intent.extraState: State? by ParcelableExtra<State>("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    @Parcelize
    data class State(
        val url: String,
        val image: String?,
        val title: String?,
        val siteName: String?,
        val description: String?
    ) : Parcelable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame and a translucent theme, so the layout (including its dim area) fills the
        // window.
        setStyle(STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)

        param = arguments?.extraParam.orEmpty()
        created.set(true)
        dismissing.set(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Resizes the window for the soft keyboard so the edit field and buttons stay
            // reachable.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.compose_link_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val param = param
        compose_link_edit.run {
            if (param.isNotBlank()) setText(param)
            // Puts the cursor at the end of the prefilled text, or at 0 when nothing was set.
            setSelection(length())
        }

        bindThrottling(compose_link_edit_clear.clicks())
            .subscribe {
                compose_link_edit.setText("")
            }

        bindThrottling(compose_link_confirm.clicks())
            .subscribe {
                confirm()
            }

        bindThrottling(compose_link_cancel.clicks())
            .subscribe {
                dismiss()
            }

        // A tap on the dim background closes the dialog exactly as Cancel does.
        bindThrottling(compose_link_dim.clicks())
            .subscribe {
                dismiss()
            }
    }

    private fun confirm() {
        fetchUrlMeta {
            // successful = false is the branch in finish that delivers pendingState, so only this
            // path returns data.
            finish(successful = false) { super.dismissAllowingStateLoss() }
        }
    }

    // Back press or outside cancel closes the dialog with a null result.
    override fun onCancel(dialog: DialogInterface?) = finish(successful = true) { super.dismissAllowingStateLoss() }

    override fun dismiss() = finish(successful = true) { super.dismissAllowingStateLoss() }

    private fun fetchUrlMeta(onSuccess: () -> Unit) {
        val link = compose_link_edit.text.toString()

        // Whitespace-only input such as "  " also counts as blank, so the toast shows and no
        // request is made.
        if (link.isBlank()) {
            ToastManager.showToast(context, R.string.write_add_link)
            return
        }

        timber.v("confirm()")
        compose_link_progress_group.visible()

        WeldedexOpen.GetUrlMeta(link, "1")
            .fetch()
            .bind()
            .subscribe({ result ->
                timber.d("confirm(): onSuccess")
                compose_link_progress_group.gone()
                TransitionManager.beginDelayedTransition(compose_link_layout, ChangeBounds())
                // If either field is null, for example a title with no description, the error
                // shows, no State is stored and the dialog stays open.
                compose_link_error.visibility =
                    if (result.og_title == null || result.og_description == null) View.VISIBLE
                    else View.GONE

                if (result.og_title == null || result.og_description == null) return@subscribe

                pendingState = State(
                    url = link,
                    image = result.og_image,
                    title = result.og_title,
                    siteName = result.og_site_name,
                    description = result.og_description
                )
                onSuccess()
            }, { e ->
                timber.w("confirm(): onFailed, $e")
                compose_link_progress_group.gone()
                TransitionManager.beginDelayedTransition(compose_link_layout, ChangeBounds())
                // A failed request only shows the error; pendingState and the dialog are left as
                // they were.
                compose_link_error.visible()
            })
    }

    // Runs only once; the fetched state is handed back only when finishing from confirm.
    private fun finish(successful: Boolean, onFinally: () -> Unit) {
        // compareAndSet succeeds for the first caller only, so a dismiss after a confirm returns
        // at once.
        if (!dismissing.compareAndSet(false, true)) return
        if (created.get() && !successful) {
            deliverResult(pendingState, onFinally)
        } else {
            deliverResult(null, onFinally)
        }
    }

    private fun deliverResult(value: State?, onFinally: () -> Unit) {
        // The dialog is dismissed first; setResult runs afterwards, and only for a non-null State.
        onFinally()
        value ?: return
        setResult(Activity.RESULT_OK, intentFromState(value))
    }
}
