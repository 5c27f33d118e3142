/*
 * A stateless no-op RxJava completion action. It is exposed as one shared instance, and the
 * private constructor means no other instance is made.
 */
package com.weldedex.minihompy9.ui.common;

import io.reactivex.functions.Action;

/**
 * Completion callback of ContentView's content load (LoadsSubscriber): a finished load needs no
 * further work, the content is already on screen.
 */
public final class LoadsCompleteAction implements Action {
    public static final LoadsCompleteAction INSTANCE = new LoadsCompleteAction();

    private LoadsCompleteAction() {
    }

    @Override
    public void run() {
    }
}
