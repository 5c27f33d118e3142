/*
 * Implements ChatAvatar.PopupClient by delegating both of its members to CommentView.Callback.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Intent
import android.support.v4.app.FragmentManager

import com.allerio.apps.popcorn.ui.chat.chatroom.ChatAvatar
import com.weldedex.minihompy9.common.lifecycle.ResultEvent

import io.reactivex.Single

/**
 * Forwards the avatar popup's fragment manager and result requests to the comment view callback,
 * so results return through the host.
 */
class CommentViewSetCallbackAvatarPopupClientClosure internal constructor(private val callback: CommentView.Callback) : ChatAvatar.PopupClient {

    // Built only for a callback that serves a fragment manager (see CommentView.callback).
    override fun getFragmentManager(): FragmentManager = callback.getFragmentManager()!!

    override fun resultRequests(intent: Intent): Single<ResultEvent> {
        // The !! turns a null Single from the callback into a NullPointerException at the moment
        // the popup asks for a result.
        return callback.resultRequests(intent)!!
    }

}
