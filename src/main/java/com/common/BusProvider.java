/*
 * Gives the whole process one otto Bus, whose post always dispatches events on the main thread.
 */
package com.common;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holds the one otto {@link Bus} of the app. Screens register in their start/resume and unregister
 * when they stop; events may be posted from any thread and are always delivered on the main thread.
 */
public final class BusProvider {
    private static final Bus BUS = new MainThreadBus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }

    private static class MainThreadBus extends Bus {
        private final Handler handler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            // ThreadEnforcer.ANY turns off otto's own thread check, because post takes care of the
            // delivery thread instead.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            // On the main thread, subscribers run before post returns. From any other thread the
            // event is queued on the main looper, and the caller carries on before subscribers see
            // it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
