/*
 * Captures a folder's new ordering as a List and, on invocation, serializes it with
 * ApiRemoteRequest.toJson before calling WeldedexOpen.putFolderSort.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.app.api.request.ApiRemoteRequest
import com.weldedex.minihompy9.remote.CyBaseResult
import io.reactivex.Observable

internal class WeldedexOpenPutFolderSortClosure(
        private val cyId: String,
        private val folderId: String,
        private val order: List<*>
) : (WeldedexOpen) -> Observable<CyBaseResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<CyBaseResult> {
        return putFolderSort(weldedexOpen)
    }

    fun putFolderSort(weldedexOpen: WeldedexOpen): Observable<CyBaseResult> {
        // The order list becomes a JSON string here, at call time, not at construction, so each
        // invocation serializes it again.
        return weldedexOpen.putFolderSort(
                cyId,
                folderId,
                ApiRemoteRequest.toJson(order)
        )
    }
}
