/*
 * Stores a home decoration update and converts it into putHomeDeco's argument form only when
 * invoked: the items list and description become JSON strings and the visibility flag becomes a
 * letter.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.app.api.request.ApiRemoteRequest
import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeDecoViewResult
import io.reactivex.Observable

internal class WeldedexOpenPutHomeDecoViewClosure(
    private val cyId: String,
    private val homeId: Int?,
    private val items: List<*>?,
    private val layout: Int?,
    private val description: GetHomeDecoViewResult.HomeDeco.DescriptionDeco?,
    private val isVisible: Boolean,
    private val theme: String,
    private val skin: String
) : (WeldedexOpen) -> Observable<GetHomeDecoViewResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetHomeDecoViewResult> {
        return putHomeDecoView(weldedexOpen)
    }

    fun putHomeDecoView(weldedexOpen: WeldedexOpen): Observable<GetHomeDecoViewResult> {
        // A null items or description skips toJson and sends null; isVisible true sends "Y" and
        // false sends "N"; homeId and layout pass through even when null.
        return weldedexOpen.putHomeDeco(
            cyId,
            homeId,
            items?.let { ApiRemoteRequest.toJson(it) },
            layout,
            description?.let { ApiRemoteRequest.toJson(it) },
            if (isVisible) "Y" else "N",
            theme,
            skin
        )
    }
}
