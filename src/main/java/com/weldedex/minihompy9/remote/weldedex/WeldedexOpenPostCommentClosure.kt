/*
 * Captures a comment's identifiers, text, writer type, timestamp and nickname, then replays them
 * into WeldedexOpen.postComment when invoked.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.PostCommentResult
import io.reactivex.Observable

internal class WeldedexOpenPostCommentClosure(
    private val cyId: String,
    private val postId: String,
    private val content: String,
    private val writerType: Int,
    private val timestamp: Long,
    private val nickname: String
    ) : (WeldedexOpen) -> Observable<PostCommentResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<PostCommentResult> {
        return postComment(weldedexOpen)
    }

    fun postComment(weldedexOpen: WeldedexOpen): Observable<PostCommentResult> {

        // The timestamp is the one given at construction, not the time of invocation, so a
        // deferred or repeated call sends the same value.
        return weldedexOpen.postComment(cyId, postId, content, writerType, timestamp, nickname)
    }
}
