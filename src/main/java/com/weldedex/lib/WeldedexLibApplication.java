/*
 * Keeps a static reference to the running instance, set in the constructor and again in onCreate,
 * so getApplication works even before onCreate. It returns null until the application object is
 * constructed.
 */
package com.weldedex.lib;

import android.app.Application;

/**
 * Application base of the apps built on this library: keeps the running instance so library code
 * without a Context of its own (preferences, auth, logging) can reach the application context.
 */
public class WeldedexLibApplication extends Application {
    private static WeldedexLibApplication application;

    public WeldedexLibApplication() {
        super();
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static WeldedexLibApplication getApplication() {
        return application;
    }
}
