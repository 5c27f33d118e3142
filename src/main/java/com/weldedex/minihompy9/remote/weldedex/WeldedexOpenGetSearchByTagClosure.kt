/*
 * Holds a tag search's arguments so the search can run later against whichever WeldedexOpen is
 * passed in; invoking the object just forwards to getSearchByTag.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetSearchByTagResult
import io.reactivex.Observable

internal class WeldedexOpenGetSearchByTagClosure(
    private val cyId: String?,
    private val tag: String?,
    private val page: Int,
    private val sort: String?,
    private val folderId: Long?
) : (WeldedexOpen) -> Observable<GetSearchByTagResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetSearchByTagResult> {
        return getSearchByTag(weldedexOpen)
    }

    fun getSearchByTag(weldedexOpen: WeldedexOpen): Observable<GetSearchByTagResult> {
        // Arguments go in the order cyId, tag, page, sort, folderId, and nullable values are
        // forwarded unchanged.
        return weldedexOpen.getSearchByTag(cyId, tag, page, sort, folderId)
    }
}
