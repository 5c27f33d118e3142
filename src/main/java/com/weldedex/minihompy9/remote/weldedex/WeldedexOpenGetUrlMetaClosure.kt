package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetUrlMetaResult
import io.reactivex.Observable

/**
 * Binds a url and key so metadata lookup can be deferred until a WeldedexOpen instance is supplied.
 */
internal class WeldedexOpenGetUrlMetaClosure(
    private val url: String,
    private val key: String
) : (WeldedexOpen) -> Observable<GetUrlMetaResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetUrlMetaResult> {
        return getUrlMeta(weldedexOpen)
    }

    fun getUrlMeta(weldedexOpen: WeldedexOpen): Observable<GetUrlMetaResult> {
        return weldedexOpen.getUrlMeta(url, key)
    }
}
