package com.allerio.apps.popcorn.ui.live.state;

/**
 * Receives the event code and message that LiveState.sendEvent sends to listeners.
 */
public interface LiveStateListener {
    void notify(int eventCode, int msg);
}
