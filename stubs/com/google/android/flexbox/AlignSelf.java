// Stand-in for com.google.android:flexbox 1.0.0 (not served): the AlignSelf constants.
package com.google.android.flexbox;

/** How one item is placed along the cross axis; AUTO follows the layout's align items. */
public final class AlignSelf {
  public static final int AUTO = -1;
  public static final int FLEX_START = AlignItems.FLEX_START;
  public static final int FLEX_END = AlignItems.FLEX_END;
  public static final int CENTER = AlignItems.CENTER;
  public static final int BASELINE = AlignItems.BASELINE;
  public static final int STRETCH = AlignItems.STRETCH;

  private AlignSelf() { }
}
