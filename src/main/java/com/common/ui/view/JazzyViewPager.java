/*
 * Holds a chosen transition effect, which setTransitionEffect never lets be null, and a map from
 * page position to the adapter's page object. findViewFromObject turns a position back into a
 * child view by asking the adapter which shown child belongs to that object.
 */
package com.common.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager with a named page transition (Standard: the pages slide side by side). Adapters
 * register each page's object with setObjectForPosition so the page views can be found.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        /** Pages slide side by side (the plain ViewPager look). */
        Standard
    }

    private TransitionEffect effect = TransitionEffect.Standard;
    /**
     * Registering the same position again replaces its object.
     */
    private final Map<Integer, Object> objs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        // Null falls back to Standard, so getTransitionEffect never returns null.
        this.effect = effect == null ? TransitionEffect.Standard : effect;
    }

    public TransitionEffect getTransitionEffect() {
        return effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        objs.put(position, obj);
    }

    /**
     * The page view registered for the position, or null when it isn't shown.
     */
    public View findViewFromObject(int position) {
        // Null comes back when no object was registered, when no adapter is set, or when the page
        // isn't among the current children, such as a page far enough off screen to have been
        // removed.
        Object o = objs.get(position);
        if (o == null) {
            return null;
        }
        PagerAdapter a = getAdapter();
        if (a == null) {
            return null;
        }
        // A linear scan over the pages the pager currently holds as children.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (a.isViewFromObject(v, o)) {
                return v;
            }
        }
        return null;
    }
}
