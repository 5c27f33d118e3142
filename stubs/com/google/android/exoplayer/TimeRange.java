// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): TimeRange.
package com.google.android.exoplayer;

public interface TimeRange {
  boolean isStatic();

  long[] getCurrentBoundsMs(long[] out);
}
