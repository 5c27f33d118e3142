package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.CyBaseResult

import io.reactivex.Observable

/**
 * Captures the home and folder ids so the delete can be replayed against any WeldedexOpen instance;
 * the call is only made when invoked.
 */
class WeldedexOpenDeleteFolderClosure(private val homeId: String, private val folderId: String) :
    (WeldedexOpen) -> Observable<CyBaseResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<CyBaseResult> =
        weldedexOpen.requestDeleteFolder()

    private fun WeldedexOpen.requestDeleteFolder(): Observable<CyBaseResult> =
        deleteFolder(homeId, folderId)
}
