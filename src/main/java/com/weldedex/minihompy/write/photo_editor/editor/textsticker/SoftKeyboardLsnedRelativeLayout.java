/*
 * Detects soft keyboard changes during measurement. Each onMeasure compares the bottom of the
 * window's visible frame with the root view's height and keeps the result in keyboardShown. When
 * that result changes, every registered listener is called before the layout measures itself as
 * usual.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * RelativeLayout that tells its listeners when the soft keyboard opens or closes. The keyboard is
 * taken to be open while the window's visible area leaves out more than a quarter of the screen
 * height below this layout; the listeners hear each change once.
 */
public class SoftKeyboardLsnedRelativeLayout extends RelativeLayout {

    public interface SoftKeyboardLsner {
        void onSoftKeyboardShow();
        void onSoftKeyboardHide();
    }

    private final ArrayList<SoftKeyboardLsner> lsners = new ArrayList<SoftKeyboardLsner>();
    /**
     * Starts false, so a keyboard that is already open at the first measure is reported as a show.
     */
    private boolean keyboardShown = false;
    private final Rect visibleRect = new Rect();

    public SoftKeyboardLsnedRelativeLayout(Context context) {
        super(context);
    }

    public SoftKeyboardLsnedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardLsnedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSoftKeyboardLsner(SoftKeyboardLsner lsner) {
        lsners.add(lsner);
    }

    public void removeSoftKeyboardLsner(SoftKeyboardLsner lsner) {
        lsners.remove(lsner);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getWindowVisibleDisplayFrame(visibleRect);
        int screenHeight = getRootView().getHeight();
        // A root height of 0 means the root has not been laid out yet; the check is skipped so no
        // false hide is reported.
        if (screenHeight > 0) {
            // With a root 1920 high, a visible bottom of 1100 leaves 820, which is over 480, so
            // the keyboard counts as shown; a bottom of 1776 leaves 144, so it counts as hidden.
            boolean shown = screenHeight - visibleRect.bottom > screenHeight / 4;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                // Iterating over a copy lets a listener add or remove listeners during its
                // callback without breaking the loop.
                for (SoftKeyboardLsner lsner : new ArrayList<SoftKeyboardLsner>(lsners)) {
                    if (shown)
                        lsner.onSoftKeyboardShow();
                    else
                        lsner.onSoftKeyboardHide();
                }
            }
        }
        // Listeners are called before measuring, so a layout change they make is picked up by this
        // same measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
