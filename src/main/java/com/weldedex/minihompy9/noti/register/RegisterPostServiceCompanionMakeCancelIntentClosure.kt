/*
 * Intent initializer that adds the id extra to a cancel intent only when an id is supplied.
 */
package com.weldedex.minihompy9.noti.register

import android.content.Intent

class RegisterPostServiceCompanionMakeCancelIntentClosure(private val id: Int?) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        id?.let {
            with(RegisterPostService) { intent.extraId = it }
        }
    }
}
