/*
 * Base for dialogs that carry a typed parameter in and a typed state out through Intents, while
 * subclasses decide how each value is stored. The parameter travels inside a Bundle attached as
 * extras, and the state is set on the Intent itself.
 */
package com.weldedex.minihompy9.common.dialog

import android.content.Intent
import android.os.Bundle
import com.weldedex.minihompy9.common.base.BaseDialogFragment

abstract class PromptDialog<Param, State> : BaseDialogFragment() {
    protected abstract var Bundle.extraParam: Param?
    protected abstract var Intent.extraState: State?

    protected fun paramFromIntent(intent: Intent): Param? {
        // A fresh empty Bundle stands in when the intent has no extras, so reading never touches a
        // null bundle.
        return (intent.extras ?: Bundle()).extraParam
    }

    fun stateFromIntent(intent: Intent): State? {
        return intent.extraState
    }

    fun intentFromParam(param: Param): Intent {
        return Intent().also {
            val bundle = Bundle()
            bundle.extraParam = param
            it.putExtras(bundle)
        }
    }

    fun intentFromState(state: State): Intent {
        return Intent().also {
            it.extraState = state
        }
    }

    companion object {
        const val EXTRA_PARAM =
            "com.weldedex.minihompy9.common.dialog.EXTRA_PARAM"
        const val EXTRA_STATE =
            "com.weldedex.minihompy9.common.dialog.EXTRA_STATE"
    }
}
