/*
 * A ViewPager with nothing added; the two constructors let it be created in code or inflated from
 * a layout with attributes.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The present store's tab pager (hot, new, free and my tabs).
 */
public class CustomMainViewPager extends ViewPager {

    public CustomMainViewPager(Context context) {
        super(context);
    }

    public CustomMainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
