/*
 * Holds an edit to an existing folder, identified by a String folderId, and sends it through
 * WeldedexOpen.putFolder when invoked, yielding a GetFolderResult just as folder creation does.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetFolderResult
import io.reactivex.Observable

internal class WeldedexOpenPutFolderClosure(
    private val cyId: String,
    private val folderId: String,
    private val folderName: String,
    private val visibility: Int
) : (WeldedexOpen) -> Observable<GetFolderResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetFolderResult> {
        return putFolder(weldedexOpen)
    }

    fun putFolder(weldedexOpen: WeldedexOpen): Observable<GetFolderResult> {
        // The order here is cyId, folderId, folderName, visibility.
        return weldedexOpen.putFolder(cyId, folderId, folderName, visibility)
    }
}
