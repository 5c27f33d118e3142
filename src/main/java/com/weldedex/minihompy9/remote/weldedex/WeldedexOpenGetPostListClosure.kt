package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetPostListResult
import io.reactivex.Observable

/**
 * Captures every post-list query argument at construction so the call can be replayed later
 * against any WeldedexOpen; a null folderId is passed through unchanged.
 */
internal class WeldedexOpenGetPostListClosure(
    private val cyId: String?,
    private val page: Int,
    private val sort: String?,
    private val category: String?,
    private val startDate: String?,
    private val endDate: String?,
    private val keyword: String?,
    private val folderId: Long?
) : (WeldedexOpen) -> Observable<GetPostListResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetPostListResult> {
        return getPostList(weldedexOpen)
    }

    fun getPostList(weldedexOpen: WeldedexOpen): Observable<GetPostListResult> {
        return weldedexOpen.getPostList(cyId, page, sort, category, startDate, endDate, keyword, folderId)
    }
}
