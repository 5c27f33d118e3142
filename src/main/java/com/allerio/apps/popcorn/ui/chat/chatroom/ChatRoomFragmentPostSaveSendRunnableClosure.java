/*
 * Holds a chat room fragment, a handler and a message, so that each later run posts a new
 * ChatRoomSaveSendRunnable built from this holder onto that handler.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.os.Handler;

import com.allerio.apps.popcorn.model.message.ChatInfo;

/**
 * Binds the fragment, the message and the target handler so sending can be scheduled from
 * anywhere.
 */
class ChatRoomFragmentPostSaveSendRunnableClosure implements Runnable {
    final ChatRoomFragment fragment;
    final ChatInfo msg;
    final Handler handler;
    
    ChatRoomFragmentPostSaveSendRunnableClosure(final ChatRoomFragment fragment, final Handler handler, final ChatInfo msg) {
        this.fragment = fragment;
        this.handler = handler;
        this.msg = msg;
    }
    
    @Override
    public void run() {
        // Each run posts a fresh send task with retried set to false.
        this.handler.post(new ChatRoomSaveSendRunnable(this));
    }
}
