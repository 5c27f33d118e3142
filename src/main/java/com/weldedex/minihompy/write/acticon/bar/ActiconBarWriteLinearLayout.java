/*
 * Detects whether the soft keyboard is shown by checking, on each layout pass, whether a point a
 * fixed offset below this view's top lies above the usable window height. When that state changes,
 * it posts the new value to the registered listener through a Handler. The listener and offset
 * come from setOnKeyboardShownListener. The context must be an Activity, because both the layout
 * check and the soft-bar measurement cast it.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class ActiconBarWriteLinearLayout extends LinearLayout {

    private Context context;
    /**
     * Last reported state. It starts false, so a first layout with the keyboard hidden posts
     * nothing.
     */
    private boolean keyboardShown;

    public interface OnKeyboardShownListener {
        void onKeyboardShown(boolean shown);
    }

    private Handler handler;
    private OnKeyboardShownListener keyboardListener;
    /**
     * Pixels added to this view's on-screen top to get the probe point that is compared against
     * the visible height.
     */
    int keyboardOffset;

    public ActiconBarWriteLinearLayout(Context context) {
        super(context, null);
        this.context = context;
        // The Handler is bound to the constructing thread's looper, so listener callbacks run
        // later on that thread rather than inside onLayout.
        handler = new Handler();
    }

    public ActiconBarWriteLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        keyboardShown = false;
        // The handler receives the posted listener callbacks.
        handler = new Handler();
    }

    /**
     * The offset only takes effect from the next layout pass. With a null listener the state is
     * still tracked, but nothing is posted.
     */
    public void setOnKeyboardShownListener(OnKeyboardShownListener listener, int offset) {
        this.keyboardListener = listener;
        this.keyboardOffset = offset;
    }

    @Override
    protected void onLayout(boolean sizeChanged, int l, int t, int r, int b) {
        // The keyboard counts as shown while the offset position lies above the
        // bottom of the visible window area (minus the soft buttons bar).
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        // Example: an offset of 100 and a view top of 700 give y 800. A visible top of 0, a decor
        // bottom of 1920 and a 126 px soft bar give h 1794, and 800 < 1794 reports shown.
        int y = keyboardOffset + loc[1];

        Activity activity = (Activity)context;
        View decorView = activity.getWindow().getDecorView();
        final Rect r2 = new Rect();
        decorView.getWindowVisibleDisplayFrame(r2);
        int h = decorView.getBottom() - r2.top; // window height
        final int softbuttonsbarHeight = getSoftbuttonsbarHeight();
        h -= softbuttonsbarHeight;

        boolean is_keyboard_shown = keyboardShown;
        if(y < h) {
            if (!keyboardShown) {
                is_keyboard_shown = true;
            }
        }else {
            if (keyboardShown) {
                is_keyboard_shown = false;
            }
        }

        // Only a flip is posted, so repeated layouts in the same state do not notify again.
        if(is_keyboard_shown != keyboardShown) {
            keyboardShown = is_keyboard_shown;
            final boolean shown_value = keyboardShown;
            if (keyboardListener != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        keyboardListener.onKeyboardShown(shown_value);
                    }
                });
            }
        }

        super.onLayout(sizeChanged, l, t, r, b);
    }

    // Height of the soft buttons bar: difference between real and usable display height
    private int getSoftbuttonsbarHeight(){
        // getRealMetrics exists only from API 17, so older devices count no soft bar.
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            ((Activity)context).getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
            int realHeight = realMetrics.heightPixels;
            // Example: a real height of 1920 and a usable height of 1794 give 126; equal heights
            // give 0.
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }else{
            return 0;
        }
    }
}
