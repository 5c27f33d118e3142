/*
 * Posts either a dislike or a like reaction for the given owner and content, and checks the
 * response code with the matching mapper.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.remote.allerio.AllerioOpen

import io.reactivex.CompletableSource

import java.util.concurrent.Callable

internal class ReactionToggleCallable(private val isDislike: Boolean, private val ownerNo: String, private val contentNo: String, private val contentType: String) : Callable<CompletableSource> {

    override fun call(): CompletableSource? {
        // Nothing is sent until call runs; isDislike then picks both the endpoint and the mapper,
        // and any code other than 100 errors the returned Completable.
        return if (isDislike) {
            AllerioOpen.PostDislikeReaction(ownerNo, contentNo, contentType, "LIKE").fetch().flatMapCompletable(DislikeResultMapper)
        } else {
            AllerioOpen.PostLikeReaction(ownerNo, contentNo, contentType, "LIKE").fetch().flatMapCompletable(LikeResultMapper)
        }
    }
}
