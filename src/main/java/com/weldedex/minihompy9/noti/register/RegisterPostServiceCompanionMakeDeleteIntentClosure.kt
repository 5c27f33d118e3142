/*
 * Intent initializer for a delete intent that stores the service State extra only when a state is
 * given.
 */
package com.weldedex.minihompy9.noti.register

import android.content.Intent

class RegisterPostServiceCompanionMakeDeleteIntentClosure(
    private val state: RegisterPostService.State?
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        state?.let {
            with(RegisterPostService) { intent.extraState = it }
        }
    }
}
