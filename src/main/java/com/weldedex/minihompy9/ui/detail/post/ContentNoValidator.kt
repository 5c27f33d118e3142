/*
 * Acts as an Rx Function that passes an AireReactionResult on as a Single only when its contentNo
 * has text.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.remote.allerio.vo.AireReactionResult

import io.reactivex.Single
import io.reactivex.functions.Function

internal object ContentNoValidator : Function<AireReactionResult, Single<AireReactionResult>> {
    override fun apply(o: AireReactionResult): Single<AireReactionResult> = validateContentNo(o)
    internal fun validateContentNo(it: AireReactionResult): Single<AireReactionResult> {
        val contentNo = it.contentNo
        return when {
            // A null, empty or whitespace-only contentNo returns an error Single instead of
            // throwing, so the stream ends through onError.
            contentNo.isNullOrBlank() -> Single.error(IllegalStateException("contentNo is blank"))
            else -> Single.just(it)
        }
    }
}
