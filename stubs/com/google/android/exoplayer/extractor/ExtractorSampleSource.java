// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): extractor.ExtractorSampleSource.EventListener.
package com.google.android.exoplayer.extractor;

import java.io.IOException;

public final class ExtractorSampleSource {
  public interface EventListener {
    void onLoadError(int sourceId, IOException e);
  }

  private ExtractorSampleSource() { }
}
