/*
 * Builds a row of TextView tabs inside a horizontally scrolling LinearLayout and ties it to a
 * ViewPager through the inner PageListener. setViewPager must be called first: it registers the
 * listener and builds the tabs, and notifyDataSetChanged and every tab click read the pager field.
 * While the pager scrolls, onPageScrolled stores the page position and fraction, scrolls the strip
 * and asks for a redraw; onDraw then blends the indicator between the current tab and the next
 * one. Each pager event reaches the optional delegate listener only after the strip has handled
 * it.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page with the adapter's page title, and a bar under the
 * selected tab that follows the pager while it scrolls. A tap on another tab shows its page; a tap
 * on the tab already shown is reported to the page click listener (for example to scroll that
 * page back to the top).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private View.OnClickListener pageClickListener;
    private int minTabWidth;

    private int currentPosition;
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container when the tabs are narrower than the strip, so the
        // weighted tabs share the full width. setWillNotDraw(false) is needed because a ViewGroup
        // otherwise skips onDraw, and the indicator would never be painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator height (3dp) and the tab side padding (16dp) are converted to pixels once;
        // at density 3 they are 9 px and 48 px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.BLACK);
    }

    /** Each tab is at least this wide (pixels). */
    public void setMinTabWidth(int minTabWidth) {
        // The value is kept for tabs built later and is also applied to the tabs already in the
        // row.
        this.minTabWidth = minTabWidth;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setMinimumWidth(minTabWidth);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This listener is not registered on the pager. It is called from the strip's own listener
        // after the strip has updated itself.
        delegatePageListener = listener;
    }

    /** Called with the tab view when the tab of the page already shown is tapped. */
    public void setOnPageClickListener(View.OnClickListener listener) {
        pageClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Throws IllegalStateException when the pager has no adapter yet, so the adapter must be
        // set before this call.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // All tabs are rebuilt from scratch, so each title and each click position comes from the
        // adapter as it is now. Call this whenever the adapter's count or titles change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // currentPosition is taken from the pager so the indicator is drawn under the shown page
        // before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        updateSelection();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setMinimumWidth(minTabWidth);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the tab is built. Comparing it with the pager's
                // current page decides between reporting a re-tap and switching to that page.
                if (pager.getCurrentItem() == position) {
                    if (pageClickListener != null) {
                        pageClickListener.onClick(v);
                    }
                } else {
                    pager.setCurrentItem(position);
                }
            }
        });
        // Each tab uses wrap_content width with weight 1. When the tabs fit, spare width is shared
        // evenly; when they are wider than the strip, the row scrolls instead.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Selection follows pager.getCurrentItem(), so tab selectors always match the page the
            // pager actually shows.
            tabsContainer.getChildAt(i).setSelected(i == pager.getCurrentItem());
        }
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Puts the tab's left edge, plus offset, at the strip's left edge.
            // HorizontalScrollView keeps scrollTo within the scrollable range.
            scrollTo(tab.getLeft() + offset, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // After a rebuild with fewer pages, currentPosition can be out of range. getChildAt then
        // returns null and nothing is drawn.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            // Interpolates linearly between this tab and the next. At offset 0.5, between a tab
            // spanning 0..100 and one spanning 100..300, the bar runs from 50 to 200.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // The bar spans the bottom indicatorHeight pixels of the strip. It is drawn in content
        // coordinates, so it scrolls together with the tabs.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // The strip scrolls by the same fraction of the current tab's width, so it moves
                // with the page. Halfway to the next page, a 200 px tab scrolls 100 px past its
                // left edge.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected state is refreshed here; the indicator position comes from
            // onPageScrolled.
            updateSelection();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling settles, the strip snaps so the current tab's left edge is at the
                // start, dropping any leftover partial scroll.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
