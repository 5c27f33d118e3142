/*
 * Fetches an owner's today-history list for a given day from the open API, parses it with
 * TodayHistoryListConverter, and exposes it as an RxJava Single of an ArrayList.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.todayhistory.converter.TodayHistoryListConverter
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class TodayHistoryListFetch constructor(private val today: String, private val ownerNo: String, private val context: Context) : SingleOnSubscribe<ArrayList<TodayHistoryData>> {
    override fun subscribe(e: SingleEmitter<ArrayList<TodayHistoryData>>) {
        val converter = TodayHistoryListConverter()
        // today is sent unchanged under the today key, and its format is not checked here.
        val params = mapOf("today" to today)
        // This call uses getListTodayHistory2 and a LegacyRestCallback without the extra argument
        // of 1 that DetailViewFetch passes.
        HttpUtil.getHttpInstance(ApiType.openApi, converter).getListTodayHistory2(ownerNo, params, LegacyRestCallback(e, context))
    }
}
