/*
 * A singleton with no captured state: invoking it calls getMinimeCategoryList on the given
 * WeldedexOpen and returns the Observable of a result list, so one instance serves every caller.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetMinimeCategoryListResult

import io.reactivex.Observable

object WeldedexOpenGetMinimeCategoryListClosure : (WeldedexOpen) -> Observable<List<GetMinimeCategoryListResult>> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<List<GetMinimeCategoryListResult>> =
        weldedexOpen.requestMinimeCategoryList()

    private fun WeldedexOpen.requestMinimeCategoryList(): Observable<List<GetMinimeCategoryListResult>> =
        getMinimeCategoryList()
}
