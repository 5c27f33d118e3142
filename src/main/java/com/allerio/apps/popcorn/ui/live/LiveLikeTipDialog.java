/*
 * Adds nothing to LiveBroadcastTipDialog but its own type; the constructor hands the context
 * straight to it.
 */
package com.allerio.apps.popcorn.ui.live;

import android.content.Context;

import com.allerio.apps.popcorn.ui.live.view.window.LiveBroadcastTipDialog;

/**
 * The live viewer's tip popup; like the broadcaster's tip, a tap on it or outside closes it.
 */
public class LiveLikeTipDialog extends LiveBroadcastTipDialog {

    public LiveLikeTipDialog(Context context) {
        super(context);
    }
}
