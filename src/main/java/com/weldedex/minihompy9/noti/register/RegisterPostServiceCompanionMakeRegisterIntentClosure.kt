/*
 * Intent initializer that always writes the given post model as the model extra of a register
 * intent.
 */
package com.weldedex.minihompy9.noti.register

import android.content.Intent

class RegisterPostServiceCompanionMakeRegisterIntentClosure(
    private val model: RegisterPostModel
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        with(RegisterPostService) { intent.extraModel = model }
    }
}
