/*
 * Binds homeId and targetHomeId so that invoking the closure with any WeldedexOpen forwards them,
 * in that order, to its deleteIlchonSetting and hands back the resulting Observable.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.IlchonSettingResult

import io.reactivex.Observable

class WeldedexOpenDeleteIlchonSettingClosure(
    private val homeId: String,
    private val targetHomeId: String
) : (WeldedexOpen) -> Observable<IlchonSettingResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<IlchonSettingResult> =
        weldedexOpen.requestDeleteIlchonSetting()

    private fun WeldedexOpen.requestDeleteIlchonSetting(): Observable<IlchonSettingResult> =
        deleteIlchonSetting(homeId, targetHomeId)
}
