/*
 * Passes the string stored under "KEY_MESSAGE" in each message's data Bundle to the listener on
 * the handler's Looper thread; with no listener set, messages are dropped.
 */
package com.allerio.apps.popcorn.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PushCallbackHandler<Cls> extends Handler {


    public interface OnReceiveMessage {
        public void onReceive(String message);
    }

    WeakReference<Cls> owner;
    /**
     * setOnReceiveMessage replaces this listener rather than adding another.
     */
    private OnReceiveMessage listener = null;


    public PushCallbackHandler(Cls cls) {
        owner = new WeakReference<Cls>(cls);
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if ( listener != null ) {
            listener.onReceive(msg.getData().getString("KEY_MESSAGE"));
        }

    }

    public void setOnReceiveMessage(OnReceiveMessage onReceiveMessage) {
        listener = onReceiveMessage;
    }
}
