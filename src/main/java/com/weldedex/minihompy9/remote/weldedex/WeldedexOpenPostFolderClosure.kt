/*
 * Defers creating a folder under parentId with the given name and visibility until a WeldedexOpen
 * is supplied; invoke simply returns postFolder's result.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetFolderResult
import io.reactivex.Observable

internal class WeldedexOpenPostFolderClosure(
    private val cyId: String,
    private val folderName: String,
    private val parentId: String,
    private val visibility: Int
) : (WeldedexOpen) -> Observable<GetFolderResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetFolderResult> {
        return postFolder(weldedexOpen)
    }

    fun postFolder(weldedexOpen: WeldedexOpen): Observable<GetFolderResult> {
        // The order here is cyId, folderName, parentId, visibility.
        return weldedexOpen.postFolder(cyId, folderName, parentId, visibility)
    }
}
