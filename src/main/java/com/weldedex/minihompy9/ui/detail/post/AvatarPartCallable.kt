/*
 * Delays converting a CommentView avatar part into a PostReplyPart.Avatar until call() runs, and
 * copies content, avatarOrigin and titleText unchanged.
 */
package com.weldedex.minihompy9.ui.detail.post

import com.weldedex.minihompy9.ui.common.CommentView
import com.weldedex.minihompy9.ui.detail.post.vm.PostReplyPart

import java.util.concurrent.Callable

internal class AvatarPartCallable(val part: CommentView.Part.Avatar) : Callable<PostReplyPart.Avatar> {
    override fun call(): PostReplyPart.Avatar = createAvatarPart()
    internal fun createAvatarPart() = PostReplyPart.Avatar(part.content, part.avatarOrigin, part.titleText)
}
