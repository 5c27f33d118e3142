/*
 * Function object that builds a RegisterPostService delete intent for a context, usable wherever a
 * (Context) -> Intent is expected.
 */
package com.weldedex.minihompy9.noti.register

import android.content.Context
import android.content.Intent

object RegisterPostServiceDispatchDeleteMakeDeleteIntentClosure : (Context) -> Intent {

    /**
     * A null state gives a delete intent that carries no state extra.
     */
    override fun invoke(context: Context): Intent {
        return RegisterPostService.makeDeleteIntent(context, null)
    }
}
