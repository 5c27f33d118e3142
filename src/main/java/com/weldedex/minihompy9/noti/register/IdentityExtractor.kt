/*
 * RxJava mapper that reduces a post submission result to its identity string.
 */
package com.weldedex.minihompy9.noti.register

import com.weldedex.minihompy9.remote.weldedex.vo.PostHompyPostResult
import io.reactivex.functions.Function

object IdentityExtractor : Function<PostHompyPostResult, String> {

    override fun apply(it: PostHompyPostResult): String {
        return it.identity
    }
}
