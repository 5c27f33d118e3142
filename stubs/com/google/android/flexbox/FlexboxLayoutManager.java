// Stand-in for com.google.android:flexbox 1.0.0 (not served; 1.1+ is AndroidX): FlexboxLayoutManager.
// Lays items out in rows that wrap, scrolling vertically, with flexGrow/flexShrink, wrapBefore and
// alignItems/alignSelf. The project only uses the row direction, so every direction is laid out as rows.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lacks the flexbox library's justifyContent and alignContent settings, so every row starts at the
 * left edge with no space between items.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
  private final int flexWrap;
  private int alignItems = AlignItems.STRETCH;

  /** Box of each item in content coordinates (margins and decorations included); null when stale. */
  private Rect[] boxes = new Rect[0];
  /** Cross size of the line of each item and the line's top, for alignment. */
  private int[] lineHeights = new int[0];
  private int[] lineTops = new int[0];
  private int contentHeight;
  private int scrollOffset;
  private int pendingScrollPosition = RecyclerView.NO_POSITION;

  public FlexboxLayoutManager(Context context) {
    this(context, FlexDirection.ROW, FlexWrap.WRAP);
  }

  public FlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
    // WRAP_REVERSE is accepted and wraps like WRAP here; the flexbox library's layout manager
    // throws UnsupportedOperationException for it.
    this.flexWrap = flexWrap;
  }

  public int getAlignItems() {
    return alignItems;
  }

  public void setAlignItems(int alignItems) {
    if (this.alignItems != alignItems) {
      this.alignItems = alignItems;
      requestLayout();
    }
  }

  @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
    return new LayoutParams(c, attrs);
  }

  @Override public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
    if (lp instanceof LayoutParams) return new LayoutParams((LayoutParams) lp);
    if (lp instanceof RecyclerView.LayoutParams) return new LayoutParams((RecyclerView.LayoutParams) lp);
    if (lp instanceof ViewGroup.MarginLayoutParams) return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
    return new LayoutParams(lp);
  }

  @Override public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
    return lp instanceof LayoutParams;
  }

  @Override public boolean isAutoMeasureEnabled() {
    return true;
  }

  @Override public boolean canScrollVertically() {
    return true;
  }

  @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    int count = state.getItemCount();
    if (count == 0) {
      removeAndRecycleAllViews(recycler);
      boxes = new Rect[0];
      contentHeight = 0;
      scrollOffset = 0;
      return;
    }
    detachAndScrapAttachedViews(recycler);
    computeLines(recycler, count);
    if (pendingScrollPosition != RecyclerView.NO_POSITION && pendingScrollPosition < count) {
      scrollOffset = boxes[pendingScrollPosition].top;
    }
    pendingScrollPosition = RecyclerView.NO_POSITION;
    scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
    fill(recycler);
  }

  @Override public void onItemsChanged(RecyclerView recyclerView) {
    boxes = new Rect[0];
  }

  @Override public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (getChildCount() == 0 || dy == 0) return 0;
    int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
    int consumed = target - scrollOffset;
    if (consumed == 0) return 0;
    scrollOffset = target;
    detachAndScrapAttachedViews(recycler);
    fill(recycler);
    return consumed;
  }

  @Override public void scrollToPosition(int position) {
    pendingScrollPosition = position;
    requestLayout();
  }

  @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    // Jumps without animation here; the flexbox library animates the scroll with a
    // LinearSmoothScroller.
    scrollToPosition(position);
  }

  @Override public int computeVerticalScrollOffset(RecyclerView.State state) {
    return scrollOffset;
  }

  @Override public int computeVerticalScrollExtent(RecyclerView.State state) {
    return visibleHeight();
  }

  @Override public int computeVerticalScrollRange(RecyclerView.State state) {
    return contentHeight;
  }

  /** Adapter position of the first child at least partly on screen, or NO_POSITION. */
  public int findFirstVisibleItemPosition() {
    int first = RecyclerView.NO_POSITION;
    for (int i = 0; i < getChildCount(); i++) {
      int p = getPosition(getChildAt(i));
      if (first == RecyclerView.NO_POSITION || p < first) first = p;
    }
    return first;
  }

  /** Adapter position of the last child at least partly on screen, or NO_POSITION. */
  public int findLastVisibleItemPosition() {
    int last = RecyclerView.NO_POSITION;
    for (int i = 0; i < getChildCount(); i++) {
      last = Math.max(last, getPosition(getChildAt(i)));
    }
    return last;
  }

  private int visibleHeight() {
    if (getHeightMode() == View.MeasureSpec.UNSPECIFIED) return Integer.MAX_VALUE / 2;
    return getHeight() - getPaddingTop() - getPaddingBottom();
  }

  private int maxScroll() {
    return Math.max(0, contentHeight - visibleHeight());
  }

  /** Measures every item and cuts the rows: widths grow or shrink to fill each row, rows stack down. */
  private void computeLines(RecyclerView.Recycler recycler, int count) {
    boolean unboundedWidth = getWidthMode() == View.MeasureSpec.UNSPECIFIED;
    int available = unboundedWidth ? Integer.MAX_VALUE / 2 : getWidth() - getPaddingLeft() - getPaddingRight();
    int[] widths = new int[count];
    int[] heights = new int[count];
    LayoutParams[] params = new LayoutParams[count];
    for (int i = 0; i < count; i++) {
      View view = recycler.getViewForPosition(i);
      measureChildWithMargins(view, 0, 0);
      LayoutParams lp = (LayoutParams) view.getLayoutParams();
      params[i] = lp;
      widths[i] = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
      heights[i] = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
      if (view.getParent() == null) recycler.recycleView(view);
    }
    boxes = new Rect[count];
    lineHeights = new int[count];
    lineTops = new int[count];
    int top = 0;
    int start = 0;
    while (start < count) {
      int end = start + 1;
      int used = widths[start];
      while (end < count && flexWrap != FlexWrap.NOWRAP && !params[end].isWrapBefore()
          && used + widths[end] <= available) {
        used += widths[end];
        end++;
      }
      if (flexWrap == FlexWrap.NOWRAP) {
        while (end < count) used += widths[end++];
      }
      int[] sizes = new int[end - start];
      for (int i = start; i < end; i++) sizes[i - start] = widths[i];
      int free = available - used;
      if (free > 0 && !unboundedWidth) {
        float grow = 0;
        for (int i = start; i < end; i++) grow += params[i].getFlexGrow();
        if (grow > 0) {
          int given = 0;
          for (int i = start; i < end; i++) {
            int extra = Math.round(free * params[i].getFlexGrow() / grow);
            if (given + extra > free) extra = free - given;
            sizes[i - start] += extra;
            given += extra;
          }
        }
      } else if (free < 0) {
        float weight = 0;
        // Overflow is split by flexShrink times width here, so wider items give up more: widths
        // 100 and 300, both shrink 1, 80 too wide, are cut by 20 and 60; the flexbox library
        // splits it by flexShrink alone, 40 and 40.
        for (int i = start; i < end; i++) weight += params[i].getFlexShrink() * widths[i];
        if (weight > 0) {
          for (int i = start; i < end; i++) {
            int cut = Math.round(-free * params[i].getFlexShrink() * widths[i] / weight);
            sizes[i - start] = Math.max(0, sizes[i - start] - cut);
          }
        }
      }
      int lineHeight = 0;
      for (int i = start; i < end; i++) lineHeight = Math.max(lineHeight, heights[i]);
      int left = 0;
      for (int i = start; i < end; i++) {
        boxes[i] = new Rect(left, top, left + sizes[i - start], top + heights[i]);
        lineHeights[i] = lineHeight;
        lineTops[i] = top;
        left += sizes[i - start];
      }
      top += lineHeight;
      start = end;
    }
    contentHeight = top;
  }

  /** Attaches and lays out the items whose rows are inside the visible window. */
  private void fill(RecyclerView.Recycler recycler) {
    int windowTop = scrollOffset;
    int windowBottom = scrollOffset + visibleHeight();
    Rect insets = new Rect();
    for (int i = 0; i < boxes.length; i++) {
      Rect box = boxes[i];
      if (lineTops[i] + lineHeights[i] <= windowTop || lineTops[i] >= windowBottom) continue;
      View view = recycler.getViewForPosition(i);
      addView(view);
      LayoutParams lp = (LayoutParams) view.getLayoutParams();
      int align = lp.getAlignSelf() == AlignSelf.AUTO ? alignItems : lp.getAlignSelf();
      int height = box.height();
      // BASELINE falls through like FLEX_START and stays at its line's top; the flexbox library
      // lines such items up by their baselines.
      int offset = 0;
      if (align == AlignItems.STRETCH) {
        height = lineHeights[i];
      } else if (align == AlignItems.FLEX_END) {
        offset = lineHeights[i] - height;
      } else if (align == AlignItems.CENTER) {
        offset = (lineHeights[i] - height) / 2;
      }
      calculateItemDecorationsForChild(view, insets);
      int innerWidth = box.width() - lp.leftMargin - lp.rightMargin - insets.left - insets.right;
      int innerHeight = height - lp.topMargin - lp.bottomMargin - insets.top - insets.bottom;
      view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth), View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight), View.MeasureSpec.EXACTLY));
      int left = getPaddingLeft() + box.left;
      int top = getPaddingTop() + box.top + offset - scrollOffset;
      layoutDecoratedWithMargins(view, left, top, left + box.width(), top + height);
    }
    // Views fetched for rows that are no longer visible go back to the pool.
    for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
      recycler.recycleView(holder.itemView);
    }
  }

  /** Per-item flex attributes. */
  public static class LayoutParams extends RecyclerView.LayoutParams {
    /**
     * Unlike the flexbox library's params, these have no flex basis percent, order, or minimum and
     * maximum sizes.
     */
    private float flexGrow = 0f;
    private float flexShrink = 1f;
    private int alignSelf = AlignSelf.AUTO;
    private boolean wrapBefore;

    public LayoutParams(Context c, AttributeSet attrs) {
      super(c, attrs);
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

    public LayoutParams(RecyclerView.LayoutParams source) {
      super(source);
    }

    public LayoutParams(LayoutParams source) {
      super((RecyclerView.LayoutParams) source);
      flexGrow = source.flexGrow;
      flexShrink = source.flexShrink;
      alignSelf = source.alignSelf;
      wrapBefore = source.wrapBefore;
    }

    public float getFlexGrow() {
      return flexGrow;
    }

    public void setFlexGrow(float flexGrow) {
      this.flexGrow = flexGrow;
    }

    public float getFlexShrink() {
      return flexShrink;
    }

    public void setFlexShrink(float flexShrink) {
      this.flexShrink = flexShrink;
    }

    public int getAlignSelf() {
      return alignSelf;
    }

    public void setAlignSelf(int alignSelf) {
      this.alignSelf = alignSelf;
    }

    public boolean isWrapBefore() {
      return wrapBefore;
    }

    public void setWrapBefore(boolean wrapBefore) {
      this.wrapBefore = wrapBefore;
    }
  }
}
