/*
 * Defers liking postId in cyId until a WeldedexOpen is given; unlike the other closures in this
 * package, the result is a plain String Observable.
 */
package com.weldedex.minihompy9.remote.weldedex

import io.reactivex.Observable

internal class WeldedexOpenPostLikeClosure(
    private val cyId: String,
    private val postId: String
) : (WeldedexOpen) -> Observable<String> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<String> {
        return postLike(weldedexOpen)
    }

    fun postLike(weldedexOpen: WeldedexOpen): Observable<String> {
        return weldedexOpen.postLike(cyId, postId)
    }
}
