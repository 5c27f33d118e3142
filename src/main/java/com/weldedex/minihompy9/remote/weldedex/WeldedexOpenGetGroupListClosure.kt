package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetGroupListResult

import io.reactivex.Observable

/**
 * Requests the group list for homeId; each invocation issues a fresh call through the given
 * WeldedexOpen.
 */
class WeldedexOpenGetGroupListClosure(private val homeId: String?) :
    (WeldedexOpen) -> Observable<GetGroupListResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetGroupListResult> =
        weldedexOpen.requestGroupList()

    private fun WeldedexOpen.requestGroupList(): Observable<GetGroupListResult> =
        getGroupList(homeId)
}
