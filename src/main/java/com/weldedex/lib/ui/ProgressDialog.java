/*
 * Builds all of its content in code: a transparent, undimmed window with a single centred,
 * indeterminate ProgressBar. The static show and hide pair manage one shared instance in a static
 * field. Both are synchronized on the class, so a show and a hide never interleave.
 */
package com.weldedex.lib.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.weldedex.lib.util.CommonLog;

/**
 * A borderless dialog that shows only a spinning progress wheel. Screens either own one
 * (new/show/dismiss, cancellable with back) or use the one shared "progress screen" through
 * showWeldedexProgressScreen / hideWeldedexProgressScreen, which any context can hide.
 */
public class ProgressDialog extends Dialog {
    private static final String TAG = CommonLog.makeLogTag(ProgressDialog.class);

    /**
     * The shared screen. It is null when none has been shown or after a hide, and otherwise holds
     * the activity it was shown on until it is hidden.
     */
    private static ProgressDialog progressScreen;

    public ProgressDialog(Context context) {
        super(context);
        // An instance a screen owns closes with back but not with a touch outside;
        // showWeldedexProgressScreen also turns back off for the shared one.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        FrameLayout root = new FrameLayout(getContext());
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    /**
     * Shows the shared progress screen over the given activity; a second call while it is showing
     * keeps the one on screen. A context that is not a live activity can't hold a window, so
     * nothing is shown then.
     */
    public static synchronized void showWeldedexProgressScreen(Context context) {
        // A screen that exists but is no longer showing is replaced by a new one below.
        if (progressScreen != null && progressScreen.isShowing()) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            CommonLog.logW(TAG, "showWeldedexProgressScreen() no activity to show on: " + context);
            return;
        }
        progressScreen = new ProgressDialog(context);
        progressScreen.setCancelable(false);
        try {
            progressScreen.show();
        } catch (RuntimeException e) {
            CommonLog.logE(TAG, "showWeldedexProgressScreen", e);
            progressScreen = null;
        }
    }

    /**
     * Hides the shared progress screen, whichever context showed it.
     */
    public static synchronized void hideWeldedexProgressScreen(Context context) {
        ProgressDialog screen = progressScreen;
        // The field is cleared before dismissing, so even a failed dismiss leaves no stale screen,
        // and the next show creates a new one.
        progressScreen = null;
        if (screen != null && screen.isShowing()) {
            try {
                screen.dismiss();
            } catch (RuntimeException e) {
                CommonLog.logE(TAG, "hideWeldedexProgressScreen", e);
            }
        }
    }
}
