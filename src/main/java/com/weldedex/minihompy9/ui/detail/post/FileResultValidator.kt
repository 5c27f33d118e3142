/*
 * Checks an upload's PostFileResult as an Rx Function and emits it only when the result code is
 * 200 and a ThumbnailURL is present.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.remote.allerio.vo.PostFileResult

import io.reactivex.Single
import io.reactivex.functions.Function

internal object FileResultValidator : Function<PostFileResult, Single<PostFileResult>> {
    override fun apply(o: PostFileResult): Single<PostFileResult> = validateFileResult(o)
    /**
     * Any other code, for example 500, fails with a message that carries that code and msg.
     */
    internal fun validateFileResult(it: PostFileResult): Single<PostFileResult> = when (it.result) {
        // A 200 with a null ThumbnailURL still fails, but an empty string gets through this check.
        200 -> when (it.ThumbnailURL) {
            null -> Single.error(IllegalStateException("ThumbnailURL==null"))
            else -> Single.just(it)
        }
        else -> Single.error(IllegalStateException("code=${it.result}, message=${it.msg}"))
    }
}
