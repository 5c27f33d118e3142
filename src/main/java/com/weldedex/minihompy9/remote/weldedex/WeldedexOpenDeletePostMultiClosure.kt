/*
 * Carries homeId and one postIds string into deletePostMulti of whichever WeldedexOpen it is
 * invoked with; the string goes through untouched, with no splitting or formatting done here.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.CyBaseResult

import io.reactivex.Observable

class WeldedexOpenDeletePostMultiClosure(
    private val homeId: String,
    private val postIds: String
) : (WeldedexOpen) -> Observable<CyBaseResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<CyBaseResult> =
        weldedexOpen.requestDeletePostMulti()

    private fun WeldedexOpen.requestDeletePostMulti(): Observable<CyBaseResult> =
        deletePostMulti(homeId, postIds)
}
