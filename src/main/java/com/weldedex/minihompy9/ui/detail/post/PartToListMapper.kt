/*
 * Turns one PostReplyPart into a new mutable one-element list, so a single part can go where a
 * part list is expected.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.detail.post.vm.PostReplyPart

import io.reactivex.functions.Function

internal object PartToListMapper : Function<PostReplyPart, List<PostReplyPart>> {
    override fun apply(o: PostReplyPart): List<PostReplyPart> = wrapInList(o)
    internal fun wrapInList(part: PostReplyPart) = mutableListOf(part)
}
