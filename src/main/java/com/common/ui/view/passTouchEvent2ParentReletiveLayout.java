/*
 * A RelativeLayout subclass with only the three standard view constructors, each passing its
 * arguments to the matching RelativeLayout constructor, so it lays out and handles touches exactly
 * as RelativeLayout does.
 */
package com.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class passTouchEvent2ParentReletiveLayout extends RelativeLayout {
    public passTouchEvent2ParentReletiveLayout(Context context) {
        super(context);
    }

    public passTouchEvent2ParentReletiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public passTouchEvent2ParentReletiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
