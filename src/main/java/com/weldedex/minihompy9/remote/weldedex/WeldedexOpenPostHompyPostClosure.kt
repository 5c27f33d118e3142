package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.PostHompyPostResult
import io.reactivex.Observable

/**
 * Holds a new post's fields in the same order the WeldedexOpen call expects, so reordering
 * constructor parameters does not change the call but reordering arguments below would.
 */
internal class WeldedexOpenPostHompyPostClosure(
    private val cyId: String,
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
        return postHompyPost(weldedexOpen)
    }

    /**
     * Eleven positional arguments; several share a type (title, content, tags, url, extra), so a
     * swap would still compile.
     */
    fun postHompyPost(weldedexOpen: WeldedexOpen): Observable<PostHompyPostResult> {
        return weldedexOpen.postHompyPost(
            cyId,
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
