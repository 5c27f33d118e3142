/*
 * Tracks a dialog fragment's request code and result as a lifecycle consumer, and delivers them
 * when the host forwards finish. The host must call attachResultListener on attach so that a
 * receiver is known. It may call setResult any time before finish. It must forward onCreate and
 * onSaveInstanceState so the request code, result code and data survive recreation of the dialog.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment

/**
 * Gives a dialog started for result the activity-like result API: the result set with setResult is
 * reported to the parent fragment, or else to the host activity, when the dialog goes away (and to its
 * target fragment, when it has one). A
 * dialog that sets no result reports RESULT_CANCELED; one started without a request code reports
 * nothing.
 */
class DialogResultLifecycleConsumer(private val dialog: DialogFragment) : LifecycleConsumer.Default() {

    /**
     * Public so the caller can assign it before showing the dialog; onCreate restores it from the
     * saved state afterwards.
     */
    var requestCode: Int = NO_REQUEST

    private var resultCode: Int = Activity.RESULT_CANCELED
    private var resultData: Intent? = null
    private var listener: OnDialogResultListener? = null

    /**
     * Called on attach: the parent fragment wins over the context when both listen.
     */
    fun attachResultListener(context: Context) {
        // The as? casts give null when neither one listens. finish then skips the listener but
        // still reports to a target fragment.
        listener = dialog.parentFragment as? OnDialogResultListener ?: context as? OnDialogResultListener
    }

    /**
     * Only stores the values; nothing is sent until finish runs.
     */
    fun setResult(resultCode: Int, data: Intent?) {
        this.resultCode = resultCode
        this.resultData = data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // The current value is the fallback, so a bundle without the key keeps whatever the
            // caller assigned.
            requestCode = it.getInt(KEY_REQUEST_CODE, requestCode)
            resultCode = it.getInt(KEY_RESULT_CODE, resultCode)
            // An absent key reads as null, replacing any data set before the restore.
            resultData = it.getParcelable(KEY_RESULT_DATA)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_REQUEST_CODE, requestCode)
        outState.putInt(KEY_RESULT_CODE, resultCode)
        outState.putParcelable(KEY_RESULT_DATA, resultData)
    }

    /**
     * A detach caused by a configuration change is not the end of the dialog, so nothing is sent
     * then.
     */
    override fun finish() {
        // A dialog shown with setTargetFragment reports to that fragment's onActivityResult.
        if (dialog.activity?.isChangingConfigurations != true) {
            // targetRequestCode and the stored result are passed on whatever requestCode holds,
            // even NO_REQUEST.
            dialog.targetFragment?.onActivityResult(dialog.targetRequestCode, resultCode, resultData)
        }
        // The listener is cleared before the checks, so a repeated finish never reports twice.
        // After a configuration change, the recreated dialog must attach a listener again.
        val target = listener ?: return
        listener = null
        if (requestCode == NO_REQUEST || dialog.activity?.isChangingConfigurations == true) return
        target.onDialogResult(requestCode, resultCode, resultData)
    }

    companion object {
        /**
         * Any other request code is delivered, including 0.
         */
        private const val NO_REQUEST = -1
        /**
         * The keys carry the package prefix so they do not clash with other entries in the
         * fragment's saved Bundle.
         */
        private const val KEY_REQUEST_CODE = "com.weldedex.minihompy9.common.lifecycle.REQUEST_CODE"
        private const val KEY_RESULT_CODE = "com.weldedex.minihompy9.common.lifecycle.RESULT_CODE"
        private const val KEY_RESULT_DATA = "com.weldedex.minihompy9.common.lifecycle.RESULT_DATA"
    }
}
