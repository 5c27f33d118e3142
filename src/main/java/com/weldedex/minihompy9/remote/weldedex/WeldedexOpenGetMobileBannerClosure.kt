/*
 * Stateless singleton whose invocation calls getMobileBanner on the supplied WeldedexOpen and
 * returns the Observable of a banner result list; having no fields, it needs no per-call
 * construction.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetMobileBannerResult

import io.reactivex.Observable

object WeldedexOpenGetMobileBannerClosure :
    (WeldedexOpen) -> Observable<List<GetMobileBannerResult>> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<List<GetMobileBannerResult>> =
        weldedexOpen.requestMobileBanner()

    private fun WeldedexOpen.requestMobileBanner(): Observable<List<GetMobileBannerResult>> =
        getMobileBanner()
}
