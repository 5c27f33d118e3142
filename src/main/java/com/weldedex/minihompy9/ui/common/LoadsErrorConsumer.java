/*
 * A stateless RxJava error consumer, shared as one instance, that hands each failure to Timber at
 * warning level. Nothing is rethrown, so the error ends here.
 */
package com.weldedex.minihompy9.ui.common;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Error callback of ContentView's content load (LoadsSubscriber): a failed load is logged as a
 * warning and the view keeps its placeholder.
 */
public final class LoadsErrorConsumer implements Consumer<Throwable> {
    public static final LoadsErrorConsumer INSTANCE = new LoadsErrorConsumer();

    private LoadsErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) {
        Timber.w(throwable);
    }
}
