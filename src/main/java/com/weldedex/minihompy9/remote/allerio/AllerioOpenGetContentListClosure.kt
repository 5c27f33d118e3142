/*
 * Stores the getContentList arguments at construction and, on each invoke, calls getContentList on
 * the given AllerioOpen with them.
 */
package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.remote.allerio.vo.GetContentListResult
import io.reactivex.Observable

internal class AllerioOpenGetContentListClosure(
    private val q: String,
    private val xdm: String,
    private val pid: Long?,
    private val changePid: Int,
    private val p_s: Int
) : (AllerioOpen) -> Observable<GetContentListResult> {

    override fun invoke(receiver: AllerioOpen): Observable<GetContentListResult> =
        callGetContentList(receiver)

    /**
     * pid stays nullable and is passed through as is, so a null here reaches getContentList
     * unchanged.
     */
    fun callGetContentList(receiver : AllerioOpen): Observable<GetContentListResult> =
        receiver.getContentList(q, xdm, pid, changePid, p_s)
}
