/*
 * Fills a retry intent with the id and model extras when they are present; a null id or model
 * leaves that extra unset.
 */
package com.weldedex.minihompy9.noti.register

import android.content.Intent

class RegisterPostServiceCompanionMakeRetryIntentClosure(
    private val id: Int?,
    private val model: RegisterPostModel?
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        id?.let {
            with(RegisterPostService) { intent.extraId = it }
        }
        model?.let {
            with(RegisterPostService) { intent.extraModel = it }
        }
    }
}
