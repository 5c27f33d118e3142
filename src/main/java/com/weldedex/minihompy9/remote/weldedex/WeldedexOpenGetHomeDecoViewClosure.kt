/*
 * Stores homeId and an integer decoType and, when invoked, forwards them to getHomeDeco on the
 * given WeldedexOpen; decoType is passed through without any range check.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeDecoViewResult

import io.reactivex.Observable

class WeldedexOpenGetHomeDecoViewClosure(
    private val homeId: String,
    private val decoType: Int
) : (WeldedexOpen) -> Observable<GetHomeDecoViewResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetHomeDecoViewResult> =
        weldedexOpen.requestHomeDecoView()

    private fun WeldedexOpen.requestHomeDecoView(): Observable<GetHomeDecoViewResult> =
        getHomeDeco(homeId, decoType)
}
