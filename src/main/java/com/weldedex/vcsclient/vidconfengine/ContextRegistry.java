/*
 * Keeps one process-wide application context alive by counting registrations, and each instance
 * counts at most once because of its own registered flag. register stores the application context
 * of the given context, so the last registrant's context replaces any earlier one. unRegister
 * drops the context only when the count reaches zero. All access locks on the class, so getContext
 * stays consistent with register and unRegister calls made at the same time.
 */
package com.weldedex.vcsclient.vidconfengine;

import android.content.Context;

/**
 * Holds the application context for the media engine while a face chat engine exists. FaceChat
 * registers one before it builds an engine and unregisters it when the engine is released; the
 * context stays available while any registration is alive.
 */
public class ContextRegistry {
    private static Context registeredContext;
    private static int registrations;

    private boolean registered;

    public void register(Context context) {
        synchronized (ContextRegistry.class) {
            if (registered) {
                return;
            }
            registeredContext = context.getApplicationContext();
            registrations++;
            registered = true;
        }
    }

    public void unRegister() {
        synchronized (ContextRegistry.class) {
            if (!registered) {
                return;
            }
            registered = false;
            registrations--;
            if (registrations <= 0) {
                registrations = 0;
                registeredContext = null;
            }
        }
    }

    /**
     * The registered application context, or null when no engine holds one.
     */
    public static Context getContext() {
        synchronized (ContextRegistry.class) {
            return registeredContext;
        }
    }
}
