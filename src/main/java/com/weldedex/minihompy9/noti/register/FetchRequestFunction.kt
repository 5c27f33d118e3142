/*
 * RxJava mapper that turns a prepared post-submission request into the Single returned by its
 * fetch call, for use in flatMap chains.
 */
package com.weldedex.minihompy9.noti.register

import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.PostHompyPostResult
import io.reactivex.Single
import io.reactivex.functions.Function

object FetchRequestFunction : Function<WeldedexOpen.Request<PostHompyPostResult>, Single<PostHompyPostResult>> {

    override fun apply(request: WeldedexOpen.Request<PostHompyPostResult>): Single<PostHompyPostResult> {
        return request.fetch()
    }
}
