/*
 * Wraps an edit of an existing post, identified by postId, so it runs later through
 * WeldedexOpen.putHompyPost; invoke only forwards to putHompyPost.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.PostHompyPostResult
import io.reactivex.Observable

internal class WeldedexOpenPutHompyPostClosure(
        private val cyId: String,
        private val postId: String,
        private val title: String,
        private val content: String,
        private val type: Int,
        private val flag: Int,
        private val isPublic: Boolean,
        private val folderId: Long?,
        private val tags: String,
        private val url: String,
        private val category: Int,
        private val extra: String
) : (WeldedexOpen) -> Observable<PostHompyPostResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<PostHompyPostResult> {
        return putHompyPost(weldedexOpen)
    }

    fun putHompyPost(weldedexOpen: WeldedexOpen): Observable<PostHompyPostResult> {
        // Arguments must stay in this exact order, which matches the post creation call with
        // postId added after cyId; three are Ints and seven are Strings, so a swap among
        // same-typed values would still compile.
        return weldedexOpen.putHompyPost(
                cyId,
                postId,
                title,
                content,
                type,
                flag,
                isPublic,
                folderId,
                tags,
                url,
                category,
                extra
        )
    }
}
