// Stand-in for com.google.android:flexbox 1.0.0 (not served): the FlexWrap constants.
package com.google.android.flexbox;

/** Whether items wrap onto new flex lines. */
public final class FlexWrap {
  public static final int NOWRAP = 0;
  public static final int WRAP = 1;
  public static final int WRAP_REVERSE = 2;

  private FlexWrap() { }
}
