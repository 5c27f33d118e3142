/*
 * Fills a completion intent with the id, home id, post id and store flag extras, writing each one
 * only when its value is non-null.
 */
package com.weldedex.minihompy9.noti.register

import android.content.Intent
import com.weldedex.minihompy9.app.extraHomeId
import com.weldedex.minihompy9.app.extraPostId

class RegisterPostServiceCompanionMakeCompleteIntentClosure(
    private val id: Int?,
    private val homeId: String?,
    private val postId: String?,
    private val store: Boolean?
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        id?.let {
            with(RegisterPostService) { intent.extraId = it }
        }
        homeId?.let {
            intent.extraHomeId = it
        }
        postId?.let {
            intent.extraPostId = it
        }
        // Because the check is for null, a false store flag is still written as an extra.
        store?.let {
            with(RegisterPostService) { intent.extraStore = it }
        }
    }
}
