package com.weldedex.minihompy9.noti.register

import android.content.Intent
import com.weldedex.minihompy9.app.IntentExtras

class RegisterPostServiceCompanionMakeCompleteIntentClosure(
    private val id: Int?,
    private val homeId: String?,
    private val postId: String?,
    private val store: Boolean?
) : (Intent) -> Unit {

    /**
     * Each field is written only when non-null, so absent values stay absent instead of being
     * stored as null or a default.
     */
    override fun invoke(intent: Intent) {
        id?.let {
            with(RegisterPostService) { intent.extraId = it }
        }
        homeId?.let {
            IntentExtras.setExtraHomeId(intent, it)
        }
        postId?.let {
            IntentExtras.setExtraPostId(intent, it)
        }
        store?.let {
            with(RegisterPostService) { intent.extraStore = it }
        }
    }
}
