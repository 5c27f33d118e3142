/*
 * Keeps homeId and categoryCode and, on invocation, forwards both to getMinimeCode of the supplied
 * WeldedexOpen, returning its Observable; each different code needs its own instance.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetMinimeCodeResult

import io.reactivex.Observable

class WeldedexOpenGetMinimeCodeClosure(
    private val homeId: String,
    private val categoryCode: String
) : (WeldedexOpen) -> Observable<GetMinimeCodeResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetMinimeCodeResult> =
        weldedexOpen.requestMinimeCode()

    private fun WeldedexOpen.requestMinimeCode(): Observable<GetMinimeCodeResult> =
        getMinimeCode(homeId, categoryCode)
}
