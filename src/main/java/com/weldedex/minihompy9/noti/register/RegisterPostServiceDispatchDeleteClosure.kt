/*
 * Produces the service's cancel intent for a context and passes no id.
 */
package com.weldedex.minihompy9.noti.register

import android.content.Context
import android.content.Intent

object RegisterPostServiceDispatchDeleteClosure : (Context) -> Intent {

    override fun invoke(context: Context): Intent {
        return RegisterPostService.makeCancelIntent(context, null)
    }
}
