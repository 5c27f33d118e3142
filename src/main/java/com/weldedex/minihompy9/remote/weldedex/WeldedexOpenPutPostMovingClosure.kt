/*
 * Holds cyId, postId and a target folderId, all Strings, and sends them through
 * WeldedexOpen.putPostMoving when invoked, returning its CyBaseResult stream.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.CyBaseResult
import io.reactivex.Observable

internal class WeldedexOpenPutPostMovingClosure(
    private val cyId: String,
    private val postId: String,
    private val folderId: String
) : (WeldedexOpen) -> Observable<CyBaseResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<CyBaseResult> {
        return putPostMoving(weldedexOpen)
    }

    fun putPostMoving(weldedexOpen: WeldedexOpen): Observable<CyBaseResult> {
        // Because all three are Strings, only the argument order keeps postId and folderId apart.
        return weldedexOpen.putPostMoving(cyId, postId, folderId)
    }
}
