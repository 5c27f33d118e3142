/*
 * Fills a modify intent with the id and post model extras, and skips each one whose value is null,
 * so either can be left out.
 */
package com.weldedex.minihompy9.noti.register

import android.content.Intent

class RegisterPostServiceCompanionMakeModifyIntentClosure(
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
