/*
 * Builds a horizontal bar in code holding a single right-aligned text button; tapping it calls the
 * listener's close, and does nothing until setBrowserControllActionListener has set one.
 */
package com.weldedex.minihompy.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom bar of a popup browser: its close button tells the listener to close the browser.
 */
public class BrowserBottomBar extends LinearLayout {

    public interface BrowserBottomControllListener {
        void close();
    }

    private BrowserBottomControllListener listener;

    public BrowserBottomBar(Context context) {
        this(context, null);
    }

    public BrowserBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        TextView close = new TextView(context);
        close.setText("닫기");
        // 12 dp converted to pixels, e.g. 36 px at density 3.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set or replaced after
                // construction and may still be null.
                if (listener != null) {
                    listener.close();
                }
            }
        });
        addView(close);
    }

    public void setBrowserControllActionListener(BrowserBottomControllListener listener) {
        this.listener = listener;
    }
}
