/*
 * A stateless singleton that, when invoked, calls getConfig on the given WeldedexOpen and returns
 * that Observable, so one shared instance serves every caller.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetConfigResult

import io.reactivex.Observable

object WeldedexOpenGetConfigClosure : (WeldedexOpen) -> Observable<GetConfigResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetConfigResult> =
        weldedexOpen.requestConfig()

    private fun WeldedexOpen.requestConfig(): Observable<GetConfigResult> =
        getConfig()
}
