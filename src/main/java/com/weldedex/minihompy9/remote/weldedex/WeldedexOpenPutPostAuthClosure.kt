/*
 * Defers the putPostAuth request for one post, carrying cyId, postId and an Int authType, until a
 * WeldedexOpen is supplied.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.CyBaseResult
import io.reactivex.Observable

internal class WeldedexOpenPutPostAuthClosure(
    private val cyId: String,
    private val authType: Int,
    private val postId: String
) : (WeldedexOpen) -> Observable<CyBaseResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<CyBaseResult> {
        return putPostAuth(weldedexOpen)
    }

    fun putPostAuth(weldedexOpen: WeldedexOpen): Observable<CyBaseResult> {
        // authType comes before postId in both the constructor and this call.
        return weldedexOpen.putPostAuth(cyId, authType, postId)
    }
}
