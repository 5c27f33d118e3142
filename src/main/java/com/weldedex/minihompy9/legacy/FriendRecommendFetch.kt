/*
 * Sends the caller's phone contacts to the open API for friend recommendations and exposes the
 * RecomData as an RxJava Single.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.allerio.apps.popcorn.model.addr.ContactItem
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.RecomData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FriendRecommendFetch constructor(private val contacts: List<ContactItem>, private val context: Context) : SingleOnSubscribe<RecomData> {
    override fun subscribe(e: SingleEmitter<RecomData>) {
        // Contacts with a null hpNo are dropped and the rest are joined with the |^| separator, so
        // numbers a and b give "a|^|b". An empty list sends an empty string.
        val joined = contacts.mapNotNull { it.hpNo }.joinToString("|^|")
        val params = hashMapOf("phonebook" to joined)
        HttpUtil.getHttpInstance(ApiType.openApi).getFriendRecommand(params, LegacyRestCallback(e, context))
    }
}
