// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): Timeline, the windows (playlist
// items) of the prepared media in playing order, with the shuffle order applied when asked.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ShuffleOrder;

public class Timeline {
  public static final Timeline EMPTY = new Timeline(0, null);

  private final int windowCount;
  private final ShuffleOrder shuffleOrder;

  Timeline(int windowCount, ShuffleOrder shuffleOrder) {
    this.windowCount = windowCount;
    this.shuffleOrder = shuffleOrder;
  }

  public final boolean isEmpty() {
    return windowCount == 0;
  }

  public int getWindowCount() {
    return windowCount;
  }

  public int getFirstWindowIndex(boolean shuffleModeEnabled) {
    if (isEmpty()) return C.INDEX_UNSET;
    return shuffleModeEnabled && shuffleOrder != null ? shuffleOrder.getFirstIndex() : 0;
  }

  public int getLastWindowIndex(boolean shuffleModeEnabled) {
    if (isEmpty()) return C.INDEX_UNSET;
    return shuffleModeEnabled && shuffleOrder != null ? shuffleOrder.getLastIndex() : windowCount - 1;
  }

  /** The window after {@code windowIndex}, wrapping for REPEAT_MODE_ALL; INDEX_UNSET at the end. */
  public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    if (repeatMode == Player.REPEAT_MODE_ONE) return windowIndex;
    if (windowIndex == getLastWindowIndex(shuffleModeEnabled)) {
      return repeatMode == Player.REPEAT_MODE_ALL ? getFirstWindowIndex(shuffleModeEnabled) : C.INDEX_UNSET;
    }
    return shuffleModeEnabled && shuffleOrder != null ? shuffleOrder.getNextIndex(windowIndex) : windowIndex + 1;
  }

  /** The window before {@code windowIndex}, wrapping for REPEAT_MODE_ALL; INDEX_UNSET at the start. */
  public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    if (repeatMode == Player.REPEAT_MODE_ONE) return windowIndex;
    if (windowIndex == getFirstWindowIndex(shuffleModeEnabled)) {
      return repeatMode == Player.REPEAT_MODE_ALL ? getLastWindowIndex(shuffleModeEnabled) : C.INDEX_UNSET;
    }
    return shuffleModeEnabled && shuffleOrder != null ? shuffleOrder.getPreviousIndex(windowIndex) : windowIndex - 1;
  }
}
