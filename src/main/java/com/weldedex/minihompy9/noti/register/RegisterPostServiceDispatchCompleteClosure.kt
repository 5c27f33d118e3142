/*
 * Builds a completion intent for the given id and passes null for the home id, the post id and the
 * store flag.
 */
package com.weldedex.minihompy9.noti.register

import android.content.Context
import android.content.Intent

class RegisterPostServiceDispatchCompleteClosure(private val id: Int) : (Context) -> Intent {

    override fun invoke(context: Context): Intent {
        return RegisterPostService.makeCompleteIntent(context, id, null, null, null)
    }
}
