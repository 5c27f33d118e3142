/*
 * An immutable bus message with a title, a path and the requesting Context. The context is kept
 * exactly as given, not converted to the application context.
 */
package com.common.event;

import android.content.Context;

/**
 * Asks (on the bus) for a screen to be opened: a title and the path of the page to show, with the
 * context that asked.
 */
public class CyworldActivityIntentEvent {
    private final String title;
    private final String path;
    private final Context context;

    public CyworldActivityIntentEvent(String title, String path, Context context) {
        this.title = title;
        this.path = path;
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public Context getContext() {
        return context;
    }
}
