package com.nineoldandroids.view.animation;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Error callback of ContentView's content load (LoadsSubscriber): a failed load is logged as a
 * warning and the view keeps its placeholder.
 */
public final class ef implements Consumer<Throwable> {
    public static final ef a = new ef();

    private ef() {
    }

    @Override
    public void accept(Throwable throwable) {
        Timber.w(throwable);
    }
}
