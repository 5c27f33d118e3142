/*
 * Keeps one homeId and, whenever invoked, asks the supplied WeldedexOpen for getFolder(homeId),
 * returning its Observable; the same instance can be invoked repeatedly against different
 * WeldedexOpen objects.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetFolderResult

import io.reactivex.Observable

class WeldedexOpenGetFolderClosure(private val homeId: String) :
    (WeldedexOpen) -> Observable<GetFolderResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetFolderResult> =
        weldedexOpen.requestFolder()

    private fun WeldedexOpen.requestFolder(): Observable<GetFolderResult> =
        getFolder(homeId)
}
