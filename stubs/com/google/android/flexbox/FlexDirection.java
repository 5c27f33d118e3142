// Stand-in for com.google.android:flexbox 1.0.0 (not served): the FlexDirection constants.
package com.google.android.flexbox;

/** The direction of the main axis. */
public final class FlexDirection {
  public static final int ROW = 0;
  public static final int ROW_REVERSE = 1;
  public static final int COLUMN = 2;
  public static final int COLUMN_REVERSE = 3;

  private FlexDirection() { }
}
