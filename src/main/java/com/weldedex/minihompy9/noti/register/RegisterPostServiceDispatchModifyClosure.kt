/*
 * Builds a modify intent that carries only the given id and passes a null model to the service
 * factory.
 */
package com.weldedex.minihompy9.noti.register

import android.content.Context
import android.content.Intent

class RegisterPostServiceDispatchModifyClosure(private val id: Int) : (Context) -> Intent {

    override fun invoke(context: Context): Intent {
        return RegisterPostService.makeModifyIntent(context, id, null)
    }
}
