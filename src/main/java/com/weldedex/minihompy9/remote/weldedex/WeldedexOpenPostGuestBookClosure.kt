/*
 * Binds a guest book entry's cyId, content, page number and writer name so the post can be sent
 * later through any WeldedexOpen.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookPostResult
import io.reactivex.Observable

internal class WeldedexOpenPostGuestBookClosure(
    private val cyId: String?,
    private val content: String?,
    private val pageNo: Int?,
    private val writerName: String?
) : (WeldedexOpen) -> Observable<GuestBookPostResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GuestBookPostResult> {
        return postGuestBook(weldedexOpen)
    }

    fun postGuestBook(weldedexOpen: WeldedexOpen): Observable<GuestBookPostResult> {
        // Every argument is nullable, including pageNo as a boxed Int, and each is passed through
        // unchanged.
        return weldedexOpen.postGuestBook(cyId, content, pageNo, writerName)
    }
}
