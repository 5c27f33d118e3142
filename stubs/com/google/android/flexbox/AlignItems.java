// Stand-in for com.google.android:flexbox 1.0.0 (not served): the AlignItems constants.
package com.google.android.flexbox;

/** How the items of a flex line are placed along the cross axis. */
public final class AlignItems {
  public static final int FLEX_START = 0;
  public static final int FLEX_END = 1;
  public static final int CENTER = 2;
  public static final int BASELINE = 3;
  public static final int STRETCH = 4;

  private AlignItems() { }
}
