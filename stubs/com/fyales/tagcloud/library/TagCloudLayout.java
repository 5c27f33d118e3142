// Stand-in for fyales' TagCloudLayout (com.fyales.tagcloud.library, JitPack/jcenter only, not served):
// a ViewGroup that shows an adapter's views as tags, laid out left to right in rows that wrap.
package com.fyales.tagcloud.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TagCloudLayout extends ViewGroup {
  /** Space between rows and between tags of a row, in pixels (the library's defaults). */
  private static final int LINE_SPACING = 5;
  private static final int TAG_SPACING = 5;

  private BaseAdapter adapter;
  private final DataSetObserver observer = new DataSetObserver() {
    @Override public void onChanged() {
      drawLayout();
    }

    @Override public void onInvalidated() {
      drawLayout();
    }
  };

  public TagCloudLayout(Context context) {
    super(context);
  }

  public TagCloudLayout(Context context, AttributeSet attrs) {
    // The attributes go only to ViewGroup here; the library also reads its line and tag spacing
    // from them, which this stub keeps fixed at 5 px.
    super(context, attrs);
  }

  public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /** Shows the adapter's views as the tags, and follows its data changes. */
  public void setAdapter(BaseAdapter adapter) {
    if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(observer);
    }
    this.adapter = adapter;
    if (adapter != null) {
      adapter.registerDataSetObserver(observer);
    }
    drawLayout();
  }

  private void drawLayout() {
    if (adapter == null) {
      removeAllViews();
      return;
    }
    int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      View old = i < getChildCount() ? getChildAt(i) : null;
      View view = adapter.getView(i, old, this);
      if (view != old) {
        if (old != null) {
          removeViewAt(i);
        }
        addView(view, i);
      }
    }
    while (getChildCount() > count) {
      removeViewAt(getChildCount() - 1);
    }
    requestLayout();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
    int rowLimit = maxWidth - getPaddingLeft() - getPaddingRight();
    int x = 0;
    int rowHeight = 0;
    int height = 0;
    int widest = 0;
    boolean rowEmpty = true;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) continue;
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      int w = child.getMeasuredWidth();
      int h = child.getMeasuredHeight();
      if (!rowEmpty && x + TAG_SPACING + w > rowLimit) {
        height += rowHeight + LINE_SPACING;
        x = 0;
        rowHeight = 0;
        rowEmpty = true;
      }
      x += (rowEmpty ? 0 : TAG_SPACING) + w;
      rowHeight = Math.max(rowHeight, h);
      widest = Math.max(widest, x);
      rowEmpty = false;
    }
    height += rowHeight + getPaddingTop() + getPaddingBottom();
    int width = widthMode == MeasureSpec.EXACTLY ? maxWidth
        : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
    setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int rowLimit = r - l - getPaddingRight();
    int x = getPaddingLeft();
    int y = getPaddingTop();
    int rowHeight = 0;
    boolean rowEmpty = true;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) continue;
      int w = child.getMeasuredWidth();
      int h = child.getMeasuredHeight();
      if (!rowEmpty && x + TAG_SPACING + w > rowLimit) {
        y += rowHeight + LINE_SPACING;
        x = getPaddingLeft();
        rowHeight = 0;
        rowEmpty = true;
      }
      if (!rowEmpty) x += TAG_SPACING;
      child.layout(x, y, x + w, y + h);
      x += w;
      rowHeight = Math.max(rowHeight, h);
      rowEmpty = false;
    }
  }
}
