// Stand-in for com.google.android:flexbox 1.0.0 (not served): FlexboxItemDecoration. Puts the divider
// drawable after each item in its row (VERTICAL) and below each item's row (HORIZONTAL).
package com.google.android.flexbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FlexboxItemDecoration extends RecyclerView.ItemDecoration {
  public static final int HORIZONTAL = 1;
  public static final int VERTICAL = 1 << 1;
  public static final int BOTH = HORIZONTAL | VERTICAL;

  private static final int[] LIST_DIVIDER_ATTRS = new int[] { android.R.attr.listDivider };

  private Drawable drawable;
  private int orientation = BOTH;

  public FlexboxItemDecoration(Context context) {
    TypedArray a = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);
    drawable = a.getDrawable(0);
    a.recycle();
  }

  public void setDrawable(Drawable drawable) {
    if (drawable == null) {
      throw new IllegalArgumentException("Drawable cannot be null.");
    }
    this.drawable = drawable;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  /**
   * Gives every item a right and bottom offset whatever its flex direction or place in its flex
   * line, unlike the flexbox library, which reads the FlexboxLayoutManager's flex lines and
   * direction.
   */
  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (drawable == null) {
      outRect.set(0, 0, 0, 0);
      return;
    }
    outRect.set(0, 0,
        (orientation & VERTICAL) != 0 ? drawable.getIntrinsicWidth() : 0,
        (orientation & HORIZONTAL) != 0 ? drawable.getIntrinsicHeight() : 0);
  }

  @Override public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    if (drawable == null) return;
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
      int right = child.getRight() + lp.rightMargin;
      int bottom = child.getBottom() + lp.bottomMargin;
      if ((orientation & VERTICAL) != 0) {
        drawable.setBounds(right, child.getTop() - lp.topMargin, right + drawable.getIntrinsicWidth(), bottom);
        drawable.draw(canvas);
      }
      if ((orientation & HORIZONTAL) != 0) {
        int width = (orientation & VERTICAL) != 0 ? drawable.getIntrinsicWidth() : 0;
        drawable.setBounds(child.getLeft() - lp.leftMargin, bottom, right + width,
            bottom + drawable.getIntrinsicHeight());
        drawable.draw(canvas);
      }
    }
  }
}
