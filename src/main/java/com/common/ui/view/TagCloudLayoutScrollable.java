/*
 * A TagCloudLayout subclass that adds no behaviour of its own: each constructor forwards to the
 * matching superclass constructor, and the touch override returns the superclass result unchanged.
 */
package com.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fyales.tagcloud.library.TagCloudLayout;

public class TagCloudLayoutScrollable extends TagCloudLayout {

    public TagCloudLayoutScrollable(Context context) {
        super(context);
    }

    public TagCloudLayoutScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudLayoutScrollable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whatever the superclass returns here decides whether this view consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
