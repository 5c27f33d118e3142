/*
 * Stores the home and like ids and, on each invocation, forwards them to deleteLike of the given
 * WeldedexOpen, returning its string Observable as is.
 */
package com.weldedex.minihompy9.remote.weldedex

import io.reactivex.Observable

class WeldedexOpenDeleteLikeClosure(
    private val homeId: String,
    private val likeId: String
) : (WeldedexOpen) -> Observable<String> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<String> =
        weldedexOpen.requestDeleteLike()

    private fun WeldedexOpen.requestDeleteLike(): Observable<String> =
        deleteLike(homeId, likeId)
}
