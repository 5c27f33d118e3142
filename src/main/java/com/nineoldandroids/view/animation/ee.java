package com.nineoldandroids.view.animation;

import io.reactivex.functions.Action;

/**
 * Completion callback of ContentView's content load (LoadsSubscriber): a finished load needs no
 * further work, the content is already on screen.
 */
public final class ee implements Action {
    public static final ee a = new ee();

    private ee() {
    }

    @Override
    public void run() {
    }
}
