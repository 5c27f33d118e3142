/*
 * Function object that builds a RegisterPostService retry intent for a context, usable wherever a
 * (Context) -> Intent is expected.
 */
package com.weldedex.minihompy9.noti.register

import android.content.Context
import android.content.Intent

object RegisterPostServiceDispatchDeleteMakeRetryIntentClosure : (Context) -> Intent {

    /**
     * Both arguments are null, so the retry intent carries neither an id nor a model.
     */
    override fun invoke(context: Context): Intent {
        return RegisterPostService.makeRetryIntent(context, null, null)
    }
}
