/*
 * Requests a user's friend list through the openApi getReserveFriendListNew call. The
 * IlchonListRequestData reply reaches the Single via LegacyRestCallback.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.IlchonListRequestData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 친구 목록 요청. */
class FriendListLoad(
    private val listSize: String,
    private val userId: String,
    private val context: Context,
) : SingleOnSubscribe<IlchonListRequestData> {

    override fun subscribe(emitter: SingleEmitter<IlchonListRequestData>) {
        // The page size goes in under "listsize". It is kept as a String and not checked, so "20"
        // is sent as "20" and a non-numeric value passes through unchanged.
        val category = hashMapOf<String, String>().apply {
            put("listsize", listSize)
        }
        HttpUtil.getHttpInstance(ApiType.openApi).getReserveFriendListNew(
            userId,
            category,
            LegacyRestCallback(emitter, context),
        )
    }
}
