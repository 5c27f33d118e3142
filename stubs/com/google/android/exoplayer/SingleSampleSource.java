// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): SingleSampleSource.EventListener.
package com.google.android.exoplayer;

import java.io.IOException;

public final class SingleSampleSource {
  public interface EventListener {
    void onLoadError(int sourceId, IOException e);
  }

  private SingleSampleSource() { }
}
