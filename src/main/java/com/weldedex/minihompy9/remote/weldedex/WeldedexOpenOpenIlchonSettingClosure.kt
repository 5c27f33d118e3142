/*
 * Packages cyId and targetId as a function from WeldedexOpen to the openIlchonSetting request, so
 * the caller picks the WeldedexOpen instance at the moment the call actually runs.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.IlchonSettingResult
import io.reactivex.Observable

internal class WeldedexOpenOpenIlchonSettingClosure(
    private val cyId: String,
    private val targetId: String
) : (WeldedexOpen) -> Observable<IlchonSettingResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<IlchonSettingResult> {
        return openIlchonSetting(weldedexOpen)
    }

    fun openIlchonSetting(weldedexOpen: WeldedexOpen): Observable<IlchonSettingResult> {
        return weldedexOpen.openIlchonSetting(cyId, targetId)
    }
}
