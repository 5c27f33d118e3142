/*
 * Wraps the conversion of a CommentView acticon part into a PostReplyPart.Acticon in a Callable,
 * so the four fields are copied only when call() runs.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.common.CommentView
import com.weldedex.minihompy9.ui.detail.post.vm.PostReplyPart

import java.util.concurrent.Callable

internal class ActiconPartCallable(val part: CommentView.Part.Acticon) : Callable<PostReplyPart.Acticon> {
    override fun call(): PostReplyPart.Acticon = createActiconPart()
    internal fun createActiconPart() = PostReplyPart.Acticon(part.content, part.contentNo, part.acticonNo, part.titleText)
}
