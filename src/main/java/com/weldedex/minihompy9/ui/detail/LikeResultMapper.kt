/*
 * Maps a like response to a Completable that runs LikeResultCheckAction at subscription, so a
 * non-100 code reaches subscribers as onError.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.remote.allerio.vo.LikeReactionResult

import io.reactivex.Completable
import io.reactivex.functions.Function

internal object LikeResultMapper : Function<LikeReactionResult, Completable> {
    override fun apply(it: LikeReactionResult): Completable {
        return Completable.fromAction(LikeResultCheckAction(it))
    }
}
