// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): hls.HlsSampleSource.EventListener.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.BaseChunkSampleSourceEventListener;

public final class HlsSampleSource {
  public interface EventListener extends BaseChunkSampleSourceEventListener {
  }

  private HlsSampleSource() { }
}
