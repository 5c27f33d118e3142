/*
 * LinearLayout that guesses whether the soft keyboard is open. On each changed layout pass it
 * compares its own bottom edge with the window's visible height minus the portrait navigation-bar
 * height. When the guess flips, a registered listener is told through a Handler made in the
 * constructor, so the callback runs later on that thread's looper instead of inside onLayout. The
 * context must be an Activity, because its window is read during layout; setContext can replace
 * it.
 */
package com.weldedex.minihompy.write;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class CommonWriteLinearLayout extends LinearLayout {
    private boolean keyboardShown;
    private OnKeyboardShownListener keyboardShownListener;
    private Handler handler;
    private Context context;

    public CommonWriteLinearLayout(Context context) {
        super(context, null);
        this.context = context;
        this.handler = new Handler();
    }

    public CommonWriteLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.keyboardShown = false;
        this.handler = new Handler();
    }

    public void setOnKeyboardShownListener(OnKeyboardShownListener listener) {
        keyboardShownListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Only passes that changed size or position are checked, so unchanged passes do no window
        // queries.
        if (changed) {
            Window w = ((Activity) context).getWindow();
            View contentView = w.getDecorView();

            Rect r1 = new Rect();
            contentView.getWindowVisibleDisplayFrame(r1);
            // Usable height is the decor bottom minus the visible frame's top, minus the
            // navigation bar. The argument 1 equals Configuration.ORIENTATION_PORTRAIT, so the
            // portrait bar height is always used. For example, a bottom of 1920, a top of 72 and a
            // bar of 144 give 1704, and a layout bottom b of 1000 counts as shown.
            final int screenHeight = contentView.getBottom() - r1.top - getNavigationBarSize(context, 1);
            // The keyboard counts as shown while the layout ends above the visible screen height
            final boolean isShown = b < screenHeight ? true
                    : keyboardShown ? false : keyboardShown;
            // Fires only when the state flips, so repeated layouts in the same state do not repeat
            // the callback.
            if (isShown != keyboardShown) {
                keyboardShown = isShown;

                if (keyboardShownListener != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            keyboardShownListener.onKeyboardShown(isShown);
                        }
                    });
                }
            }
        }

        super.onLayout(changed, l, t, r, b);
    }

    private int getNavigationBarSize(Context context, int orientation) {
        Resources resources = context.getResources();

        // Looks up the platform's own dimension by name and returns 0 when the device does not
        // define it.
        int id = resources.getIdentifier(
                orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape",
                "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    public interface OnKeyboardShownListener {
        public void onKeyboardShown(boolean isKeyboardShown);
    }
}
