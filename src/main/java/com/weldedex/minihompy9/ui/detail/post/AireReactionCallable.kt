/*
 * Builds a PostReplyPart.Aire from an AireReactionResult when call() runs, and refuses results
 * that have no usable content number.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.remote.allerio.vo.AireReactionResult
import com.weldedex.minihompy9.ui.detail.post.vm.PostReplyPart

import java.util.concurrent.Callable

internal class AireReactionCallable(val reaction: AireReactionResult) : Callable<PostReplyPart.Aire> {
    override fun call(): PostReplyPart.Aire = createAire()
    internal fun createAire(): PostReplyPart.Aire {
        val contentNo = reaction.contentNo
        // A null, empty or whitespace-only contentNo throws IllegalStateException through error(),
        // so whoever runs call() gets a failure instead of a part.
        if (contentNo.isNullOrBlank()) error("contentNo == null")
        // A missing movie width or height becomes 0, and the second argument is always the fixed
        // literal.
        return PostReplyPart.Aire(
                contentNo,
                "VODE",
                reaction.thumbnailPath,
                reaction.movieWidth ?: 0,
                reaction.movieHeight ?: 0
        )
    }
}
