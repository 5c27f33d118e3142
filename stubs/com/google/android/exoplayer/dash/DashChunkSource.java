// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): dash.DashChunkSource.EventListener.
package com.google.android.exoplayer.dash;

import com.google.android.exoplayer.TimeRange;

public final class DashChunkSource {
  public interface EventListener {
    void onAvailableRangeChanged(int sourceId, TimeRange availableRange);
  }

  private DashChunkSource() { }
}
